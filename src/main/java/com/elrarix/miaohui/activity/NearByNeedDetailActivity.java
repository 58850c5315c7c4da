/*
 * Shows the detail of one nearby need. onCreate injects the layout and views, then sends the user
 * to login when no user data is stored. Otherwise init reads the need id and asks SelectMiao for
 * the detail, passing a Handler. A DETAIL_SUCCESS message carries a NearNeedDetail, which is
 * stored in nnd. initLayout then fills the labels, sex icon, distance and avatar from it.
 * DETAIL_FAILE only shows a toast. toRoundCorner is a standalone static helper that returns a
 * rounded-corner copy of a bitmap.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.MapDistance;
import com.elrarix.miaohui.bu.SelectMiao;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.elrarix.miaohui.model.Global;
import com.elrarix.miaohui.model.NearNeedDetail;
import com.elrarix.miaohui.model.UserDataInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

@ContentView(R.layout.activity_nearby_need_detail)
public class NearByNeedDetailActivity extends Activity {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.iv_headImg)
    private ImageView iv_headImg;
    @ViewInject(R.id.iv_sex)
    private ImageView iv_sex;
    @ViewInject(R.id.tv_nickName)
    private TextView tv_nickName;
    @ViewInject(R.id.tv_needType)
    private TextView tv_needType;
    @ViewInject(R.id.tv_nature)
    private TextView tv_nature;
    @ViewInject(R.id.tv_needDateTime)
    private TextView tv_needDateTime;
    @ViewInject(R.id.tv_needDesc)
    private TextView tv_needDesc;
    @ViewInject(R.id.tv_serviceType)
    private TextView tv_serviceType;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_huoyue)
    private TextView tv_huoyue;
    
    /**
     * Values compared with msg.what in the handler built in init.
     */
    public static final int DETAIL_SUCCESS = 1;
	public static final int DETAIL_FAILE = 2;
    
	private NearNeedDetail nnd;
	private String nearNeedId;
	private UserDataInfo userDataInfo;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		// Sets the content view from @ContentView and fills every @ViewInject field, so it must
		// run before any of those fields is used.
		ViewUtils.inject(this);
		
		userDataInfo = App.getInstance().getUserDataInfop(); 
		// Without a logged-in user, init would throw on getUserId. So the screen opens login and
		// closes itself instead.
		if(userDataInfo == null){
			Log.e("MIAOHUI", "user data is null, please login..");
			Intent fIntent = new Intent(this, LoginActivity.class);
			startActivity(fIntent);
			finish();
			return;
		}
		
		init();
	}
	
	private void init(){
		// The key is "nearNeedID" with capital ID. When the intent has no extras, getExtras() is
		// null and this throws.
		nearNeedId = this.getIntent().getExtras().getString("nearNeedID");
		// The handler is created on the main thread, so handleMessage and initLayout run there and
		// may touch views.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DETAIL_SUCCESS:
					// nnd must be set before initLayout, because initLayout reads every field from
					// it.
					nnd = (NearNeedDetail)msg.obj;
	                initLayout();
					break;
                case DETAIL_FAILE:
					Toast.makeText(getApplication(), "没有数据", Toast.LENGTH_SHORT).show();
					break;
				}
			};
		};
		SelectMiao.getInstance().getNearbyNeedDetail(handler, userDataInfo.getUserId(), nearNeedId);
	}
	
	@SuppressWarnings("deprecation")
	private void initLayout(){
		tv_nickName.setText(nnd.getNickName());
		
		// needType is trimmed and parsed as an int before lookup. For example, " 2 " becomes 2.
		// Non-numeric text throws NumberFormatException.
		tv_needType.setText("订单类型:"+BidMessageUtils.getBidtype(Integer.parseInt(nnd.getNeedType().trim())));
		tv_nature.setText(nnd.getNature());
		tv_needDateTime.setText(nnd.getNeedDateTime());
		tv_needDesc.setText(nnd.getNeedDesc());
		tv_price.setText(nnd.getPrice());
		tv_serviceType.setText(Global.getServiceTypeString(nnd.getServiceType()));
		// The need's coordinates arrive as strings and are parsed to doubles. The result is
		// multiplied by 1000 and labelled 米, so a returned 1.2 shows as "1200.0米".
		tv_huoyue.setText(nnd.getLastActivityTime()+"   "+MapDistance.getDistance(userDataInfo.getLatitude(), userDataInfo.getLongitude(), Double.parseDouble(nnd.getLatitude()), Double.parseDouble(nnd.getLongitude())) * 1000+"米");
		
		
		
 
		Log.i("222", userDataInfo.getLatitude()+"    "+userDataInfo.getLongitude());
		Log.i("222", nnd.getLatitude()+"    "+nnd.getLongitude());
	
		// Only a trimmed value of "男" selects the man icon. Any other value, including an empty
		// string, selects the woman icon.
		if(nnd.getSex().trim().equals("男")){
			iv_sex.setImageResource(R.drawable.man);
		}else{
			iv_sex.setImageResource(R.drawable.woman);
		}
		// Images are cached in memory and on disk, with corners rounded by 20 px. RGB_565 uses 2
		// bytes per pixel instead of the 4 of ARGB_8888.
		DisplayImageOptions  options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .displayer(new RoundedBitmapDisplayer(20))
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		
		// This configuration is built and passed to init each time initLayout runs.
		ImageLoaderConfiguration config =new ImageLoaderConfiguration.Builder(getApplicationContext())
		.defaultDisplayImageOptions(options)
		.threadPriority(Thread.NORM_PRIORITY-2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator() )
		.tasksProcessingOrder(QueueProcessingType.LIFO)//LIFO按图片的顺序逆序展示
		.build();

		//初始化加载图片的控件ImageLoader对象
		ImageLoader.getInstance().init(config);

		// With no avatar URL, iv_headImg keeps whatever image the layout gives it.
		if(!CommUtils.isBlank(nnd.getHeadImg())){
			ImageLoader.getInstance().displayImage(nnd.getHeadImg()+"?imageView2/2/w/250/format/jpg/interlace/1",iv_headImg);
		}
		// The listener is attached here, so the back icon responds only after a successful detail
		// load.
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	/**
	 * Paints an opaque rounded rectangle with corner radius "pixels" as a mask. It then draws the
	 * source over it with SRC_IN, so only pixels inside the mask survive. For a 100×100 bitmap
	 * with pixels=10, each corner outside a 10 px arc stays transparent.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		int color = 0xff424242;
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		float roundPx = pixels;

		paint.setAntiAlias(true);
		// Starts from fully transparent, so the area outside the mask stays clear in the ARGB_8888
		// output.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the source colour only where the mask was drawn.
		paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
}
