/*
 * Renders MiaoDataInfo entries as square cards in an ArrayAdapter, reusing inflated rows through a
 * ViewHolder kept in the view's tag. Each call sizes the picture to the width given at
 * construction and loads the first album image. It then fills nickname, sex, city, photo count and
 * the distance from the current user's stored location. The model flag chosen at construction
 * shows or hides the video icon and heart overlay on every row.
 */
package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.MapDistance;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.KillOOM;
import com.elrarix.miaohui.model.MiaoDataInfo;
import com.elrarix.miaohui.model.UserDataInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MiaoItemAdapter extends ArrayAdapter<MiaoDataInfo> {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * 0 hides the video icon and heart overlay; any other value shows them.
	 */
	private int model;
	private Handler handler;
	/**
	 * Card edge length in pixels, used for both the height and the width of the picture.
	 */
	private int width;

	public MiaoItemAdapter(Context context,  Handler handler,int model,ArrayList<MiaoDataInfo> items,int wid) {
		super(context, 0,items);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.model = model;
		this.handler = handler;
		this.width = wid;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.miao_center_content_item,parent,false);		
			vh = new ViewHolder();
			vh.imageView = (ImageView) convertView.findViewById(R.id.miao_center_background);
			vh.likeImageBackground = (ImageView) convertView.findViewById(R.id.miao_center_like_image_background);
			vh.likeImageBackground.setAlpha(60); //透明度在0跟255之间，值越小越透明
			vh.videoImage = (ImageView) convertView.findViewById(R.id.miao_center_video);
			vh.natureImage = (ImageView) convertView.findViewById(R.id.miao_center_nature_image);
			vh.nickname = (TextView) convertView.findViewById(R.id.miao_center_nickname);
			// Keeps the layout's original nickname size in pixels, so a reused row can restore it
			// after a long name shrank it.
			vh.nicknameTextSize = vh.nickname.getTextSize();
			vh.distance = (TextView) convertView.findViewById(R.id.miao_center_distance);
			vh.city = (TextView) convertView.findViewById(R.id.miao_center_city);
			vh.zhaopian = (TextView) convertView.findViewById(R.id.main_jinengnum);
			convertView.setTag(vh);         
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// set Image and Image background height  equals with element width
		ViewGroup.LayoutParams lp = vh.imageView.getLayoutParams();
		System.out.println("我在适配器中拿到的高度是:"+width+"=====");
		lp.height = width;
		lp.width = width; 
		vh.imageView.setLayoutParams(lp);
		
		ViewGroup.LayoutParams likeLp = vh.likeImageBackground.getLayoutParams();
		// For example, with width 300 the heart background gets a height of 300 minus whatever
		// CommUtils.px2dip returns for 10.
		likeLp.height = width-CommUtils.px2dip(context, 10);//有点边缘
		vh.likeImageBackground.setLayoutParams(likeLp);
		// The heart bitmap is fetched through KillOOM on every bind and set on the overlay.
		Bitmap killbd = KillOOM.getInstance().Rechange(context, R.drawable.heart);
		vh.likeImageBackground.setImageBitmap(killbd);
		
		final MiaoDataInfo mdi = this.getItem(position);
		// Only the first album image is loaded. With an empty album, the picture is cleared.
		if (mdi != null && mdi.getHeadAlbum().size() > 0) {
			Picasso.with(context).load(mdi.getHeadAlbum().get(0)+"?imageView2/2/w/640/format/jpg/interlace/1").into(vh.imageView);
		} else {
			Picasso.with(context).cancelRequest(vh.imageView);
			vh.imageView.setImageDrawable(null);
		}
		if(mdi == null){
			Log.e("----->", "get MiaoDataInfo = null");
		} else{			
			// This compares byte length in the default charset, not characters. In UTF-8, five
			// Chinese characters take 15 bytes and switch the nickname to 15 sp, while a 12-letter
			// ASCII name keeps the original size.
			if(mdi.getNickName().getBytes().length>12){
				vh.nickname.setTextSize(15);
			} else {
				vh.nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, vh.nicknameTextSize);
			}
			vh.nickname.setText(mdi.getNickName()+","+mdi.getSex());
			UserDataInfo userDataInfo = App.getInstance().getUserDataInfop();
			vh.city.setText(mdi.getCity());
			// Latitude and longitude are stored as strings and must parse as doubles, or
			// parseDouble throws. The distance is shown in km inside parentheses.
			vh.distance.setText("("+MapDistance.getDistance(userDataInfo.getLatitude(), userDataInfo.getLongitude(), Double.parseDouble(mdi.getLatitude()), Double.parseDouble(mdi.getLongitude()))+"km"+")");
			String nature = mdi.getNature();
			setNatureImage(vh.natureImage, nature);
			// The album size is shown as the photo count.
			vh.zhaopian.setText(mdi.getHeadAlbum().size()+"");
			mdi.getVideoUrl();
			
			if (model == 0) {
				vh.videoImage.setVisibility(View.GONE);
				vh.likeImageBackground.setVisibility(View.GONE);
			} else {
				vh.videoImage.setVisibility(View.VISIBLE);
				vh.likeImageBackground.setVisibility(View.VISIBLE);
			}
		}
		

		return convertView;

	}
	/**
	 * Caches per-row view references in the view tag, so findViewById runs only when a row is
	 * first inflated.
	 */
	class ViewHolder {
		private TextView zhaopian;
		private TextView videoAuth;
		private ImageView likeImageBackground;
		private ImageView imageView;
		private ImageView videoImage;
		private TextView nickname;
		private float nicknameTextSize;
		private TextView distance;
		private TextView city;
		private ImageView natureImage;
	}
	
	
	
	/**
	 * Maps five nature names to icons. A null view or empty name returns early and leaves the
	 * previous icon, and any other name passes resource id 0.
	 */
	private void setNatureImage(ImageView iv, String nature) {
		if ((iv == null) || (TextUtils.isEmpty(nature))) {
			return;
		}
		int icon = 0;
		if (nature.equalsIgnoreCase("无畏者")) {
			icon = R.drawable.wuweizhe;
		}
		else if (nature.equalsIgnoreCase("友好者")) {
			icon = R.drawable.hepingzhe;
		}
		else if (nature.equalsIgnoreCase("诚实者")) {
			icon = R.drawable.chengshizhe;
		}
		else if (nature.equalsIgnoreCase("博学者")) {
			icon = R.drawable.zhihuizhe;
		}
		else if (nature.equalsIgnoreCase("无私者")) {
			icon = R.drawable.wusizhe;
		}
		iv.setImageResource(icon);
	}


}
