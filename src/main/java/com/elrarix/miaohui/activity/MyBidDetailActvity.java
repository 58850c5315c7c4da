/*
 * Shows one bid, read-only, from the extras of the starting intent. onCreate checks for a
 * logged-in user, copies the extras into fields and checks that nickName, bidId and bidType are
 * present. It then calls initView, which finds the views, hides the video and voice controls when
 * their URLs are empty and fills in the text. Finally, onCreate queues the head image with
 * App.imageDownloader, and the result comes back through handler to setImage. The voice button
 * toggles playback through MiaohuiMediaPlayer and the static playing flag, which onDestroy clears.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.ImageDownloader;
import com.elrarix.miaohui.bu.MiaohuiMediaPlayer;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.Global;
import com.elrarix.miaohui.model.ImageDownloadModel;
import com.elrarix.miaohui.model.MyBid;
import com.elrarix.miaohui.model.UserDataInfo;
import com.elrarix.miaohui.view.RoundImageView;

/**
 * 我的竞价详情
 *
 */
public class MyBidDetailActvity extends Activity {
    private ImageView back;
    private TextView titleBarTextView;
	private RoundImageView headImageView;
	private TextView nicknameTextView;
	private TextView distanceTextView;
	private ImageView videoImageView;
	private ImageButton voiceImageView;
	private TextView bidTypeTextView;
	private TextView bidPriceTextView;
	private TextView bidTimeTextView;
	private TextView bidMemoTextView;
	private TextView statusTextView;
	private View returnView;
	
	private String bidId;
	private String targetUserId;
	private String nickName;
	private String headImg;
	private String sex;
	private String bidType;
	private String bidRecord;
	private String bidDateTime;
	private String bidPrice;
	private String bidMessage;
	private String status;
	private String voiceUrl;
	private String videoAuth;
	private String videoUrl;
	private String videoImg;
	private String longitude;
	private String latitude;
	private String phoneNum;
	private String lastActivityTime;
	
	private UserDataInfo userDataInfo;
	private static final String TAG = "MyBidDetailActvity";
	
	private MyBid _myBid;
	/**
	 * Static, so the play/stop state is shared by every instance of this activity; it is reset
	 * when the screen is destroyed.
	 */
	private static Boolean playing = false;
	
	/**
	 * Created on the thread that builds the activity, so setImage runs on that thread. Messages
	 * other than MESSAGE_DOWNLOAD are ignored, and obj is cast to ImageDownloadModel.
	 */
	Handler handler = new Handler() {  
        @Override
        public void handleMessage(Message msg) {   
           switch(msg.what) {
           	case ImageDownloader.MESSAGE_DOWNLOAD:
           		ImageDownloadModel idi = (ImageDownloadModel)msg.obj;
           		setImage(idi);
           		break;
           }   
        } 
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_bid_detail);
		
		userDataInfo = App.getInstance().getUserDataInfop();
        // With no stored user, the login screen is started and this one is finished.
        if (userDataInfo == null) {
        	Log.e(TAG, "user data is null, please login..");
        	Intent fIntent = new Intent(this, LoginActivity.class);
			startActivity(fIntent);
			finish();
        } 
		
        Bundle bundle = getIntent().getExtras();
        // With no extras there is nothing to show, so the screen returns RESULT_CANCELED and setup
        // stops here.
        if(bundle == null) {
        	Log.e(TAG, "bundle is null");
        	setResult(RESULT_CANCELED);
        	finish();
        	return;
        }
        
        // A missing key comes back as null. Only nickName, bidId and bidType are checked below.
        bidId = bundle.getString("bidId");
		nickName = bundle.getString("nickName");
		headImg = bundle.getString("headImg");
		sex = bundle.getString("sex");
		bidType = bundle.getString("bidType");
		bidRecord = bundle.getString("bidRecord");
		bidDateTime = bundle.getString("bidDateTime");
		bidPrice = bundle.getString("bidPrice");
		status = bundle.getString("status");
		bidMessage = bundle.getString("bidMessage");
		voiceUrl = bundle.getString("voiceUrl");
		videoAuth = bundle.getString("videoAuth");
		longitude = bundle.getString("longitude");
		latitude = bundle.getString("latitude");
		videoImg = bundle.getString("videoImg");
		videoUrl = bundle.getString("videoUrl");
		phoneNum = bundle.getString("phoneNum");
		lastActivityTime = bundle.getString("lastActivityTime");
		targetUserId = bundle.getString("targetUserId");
		
		// TextUtils.isEmpty is true for both null and "", so either value counts as missing.
		if(TextUtils.isEmpty(nickName) || TextUtils.isEmpty(bidId) 
				|| TextUtils.isEmpty(bidType)) { 
			Log.e(TAG, "nickname or bidId or bidType is null");
			setResult(RESULT_CANCELED);
        	finish();
		}

		// Has to run before the head image step, because headImageView is assigned inside
		// initView.
		initView();

		if(!TextUtils.isEmpty(headImg)) {
			Log.d("MIAOHUI", headImg);
			// The download completes later, when handler receives it and setImage puts the bitmap
			// into headImageView.
			App.imageDownloader.queueImage(handler, headImageView, headImg);
		} else {
			// An empty or missing headImg falls back to the bundled miao drawable.
			headImageView.setImageResource(R.drawable.miao);
			Log.w("MIAOHUI", "not head image found, bidId = " + bidId + " , " + nickName);  
		} 
		
	}
	
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back leaves with RESULT_CANCELED, the same result as the failed checks in
				// onCreate.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		titleBarTextView = (TextView)findViewById(R.id.my_bid_detail_title_bar); 
		headImageView = (RoundImageView)findViewById(R.id.my_bid_detail_headImage);
		nicknameTextView = (TextView)findViewById(R.id.my_bid_detail_nickname);
		distanceTextView = (TextView)findViewById(R.id.my_bid_detail_distance);
		videoImageView = (ImageView)findViewById(R.id.my_bid_detail_videoImage);
		voiceImageView = (ImageButton)findViewById(R.id.my_bid_detail_voiceImage);
		bidTypeTextView = (TextView)findViewById(R.id.my_bid_detail_bidtype);
		bidPriceTextView = (TextView)findViewById(R.id.my_bid_detail_bidprice);
 
		bidTimeTextView = (TextView)findViewById(R.id.my_bid_detail_bidtime);
		bidMemoTextView = (TextView)findViewById(R.id.my_bid_detail_bidmemo);
		statusTextView = (TextView)findViewById(R.id.my_bid_detail_status);
		
		// With no video URL the thumbnail is set to GONE, so it takes up no space in the layout.
		if(TextUtils.isEmpty(videoUrl)) {
			videoImageView.setVisibility(View.GONE);
		} else {
			videoImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//TODO 播放视频
				}
			});
		}
		
		if(TextUtils.isEmpty(voiceUrl)) {
			voiceImageView.setVisibility(View.GONE);
		} else {
			voiceImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Toggles playback. With playing false, a tap starts voiceUrl and sets the
					// flag to true, and the next tap stops playback and clears it. Because the
					// flag is static, a true value left by another instance makes the first tap
					// here stop playback rather than start it.
					synchronized(playing)
					{
						if(playing) {
							MiaohuiMediaPlayer.stop();
							playing = false;
						} else {
							MiaohuiMediaPlayer.play(voiceUrl);
							playing = true;
						}
					}
					
				}
			});
		}
		
		nicknameTextView.setText(nickName + " " + sex);
		distanceTextView.setText( lastActivityTime + " " + "1km"); // TODO:调用服务器获取距离

		bidTypeTextView.setText(bidType);
		bidPriceTextView.setText(bidPrice); 
		bidTimeTextView.setText(bidDateTime);
		bidMemoTextView.setText(bidMessage);
		// The status code is shown as the text that Global.getBidStatusString returns for it.
		statusTextView.setText(Global.getBidStatusString(status));
	}
	
	@Override
	protected void onDestroy() {
		// Stops playback that this screen or another instance started, and clears the flag so the
		// next screen starts from the stopped state.
		if(playing) {
			MiaohuiMediaPlayer.stop();
			playing = false;
		}
		super.onDestroy();
	}
	
	/**
	 * Takes both the target view and the bitmap from the model, so it serves whichever view was
	 * queued. It also makes that view visible in case it was hidden.
	 */
	private void setImage(ImageDownloadModel idi) 
	{
		ImageView iv = idi.getIv();
		iv.setImageBitmap(idi.getBm());
		iv.setVisibility(View.VISIBLE);
	}	
}
