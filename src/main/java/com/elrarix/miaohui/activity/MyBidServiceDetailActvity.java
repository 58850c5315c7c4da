/*
 * Shows one bid from the starting intent's extras and, depending on its status, lets the user
 * agree to it or reject it. Setup follows the same path as MyBidDetailActvity: a login check,
 * extras copied into fields, nickName, bidId and bidType required, initView, then the head image
 * queued and delivered through handler to setImage. initView also picks the controls by status
 * code. "0" shows the agree and reject buttons, which call SelectUser with the current user id and
 * bidId, "1" shows the message button, and any other value shows the status text. Voice playback
 * toggles the static playing flag, which onDestroy clears.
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
import com.elrarix.miaohui.bu.SelectUser;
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
public class MyBidServiceDetailActvity extends Activity {
    private ImageView back;
    private TextView titleBarTextView;
	private RoundImageView headImageView;
	private TextView nicknameTextView;
	private TextView distanceTextView;
	private ImageView videoImageView;
	private ImageButton voiceImageView;
	private TextView bidTypeTextView;
	private TextView bidPriceTextView;
	private TextView bidMemoTextView;
	private TextView statusTextView;
	private ImageButton messageButton;
	
	private ImageButton agreeButton;
	private ImageButton rejectButton;
	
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
	/**
	 * Uses the same tag string as MyBidDetailActvity, so log lines from both screens appear under
	 * one tag.
	 */
	private static final String TAG = "MyBidDetailActvity";
	
	private MyBid _myBid;
	/**
	 * Static and separate from the flag in MyBidDetailActvity. Every instance of this screen
	 * shares it, and it is cleared when a screen is destroyed.
	 */
	private static Boolean playing = false;
	
	/**
	 * Runs setImage on the thread that created the activity. Only MESSAGE_DOWNLOAD is handled,
	 * with obj cast to ImageDownloadModel.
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
		setContentView(R.layout.my_bid_service_detail);
		
		userDataInfo = App.getInstance().getUserDataInfop();
        // With no stored user, the login screen is started and this one is finished.
        if (userDataInfo == null) {
        	Log.e(TAG, "user data is null, please login..");
        	Intent fIntent = new Intent(this, LoginActivity.class);
			startActivity(fIntent);
			finish();
        } 
		
        Bundle bundle = getIntent().getExtras();
        // Without extras the screen returns RESULT_CANCELED and stops setup, because there is no
        // bid to show.
        if(bundle == null) {
        	Log.e(TAG, "bundle is null");
        	setResult(RESULT_CANCELED);
        	finish();
        	return;
        }
        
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
		
		// A null or empty value in any of these three fields counts as missing.
		if(TextUtils.isEmpty(nickName) || TextUtils.isEmpty(bidId) 
				|| TextUtils.isEmpty(bidType)) { 
			Log.e(TAG, "nickname or bidId or bidType is null");
			setResult(RESULT_CANCELED);
        	finish();
		}

		// Has to run before the head image step, because headImageView and the status-dependent
		// buttons are set up inside initView.
		initView();

		if(!TextUtils.isEmpty(headImg)) {
			Log.d("MIAOHUI", headImg);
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
 
		bidMemoTextView = (TextView)findViewById(R.id.my_bid_detail_bidmemo);
		statusTextView = (TextView)findViewById(R.id.my_bid_item_reject_status_textview);
		messageButton = (ImageButton)findViewById(R.id.my_bid_item_message_button);
		
		// Holds the agree and reject buttons, and is made visible only for status "0".
		View buttonView = findViewById(R.id.my_bid_item_button_view);
		findViewById(R.id.my_bid_item_all_button_view);
		
		agreeButton = (ImageButton)findViewById(R.id.my_bid_item_agree_button);
		
		rejectButton = (ImageButton)findViewById(R.id.my_bid_item_reject_button); 
		
		// With no video URL the thumbnail is set to GONE.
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
					// A tap starts voiceUrl when the shared flag is false and stops playback when
					// it is true. The flag is shared by every instance of this screen.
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
		distanceTextView.setText( lastActivityTime + " " + "1km");// TODO:调用服务器获取距离

		bidTypeTextView.setText(bidType);
		bidPriceTextView.setText(bidPrice); 
		bidMemoTextView.setText(bidMessage);
		statusTextView.setText(Global.getBidStatusString(status));
		
		// "0".equals is false for null, so a missing status falls to the last branch and only the
		// status text is made visible.
		if("0".equals(status)) {
			buttonView.setVisibility(View.VISIBLE);
			
			agreeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The acting user's id comes from the userDataInfo read in onCreate.
					SelectUser su = SelectUser.getInstance();
					
					su.agreeBid(userDataInfo.getUserId(), bidId);
				}
			});
			
			rejectButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Rejecting uses the same user id and bidId as agreeing.
					SelectUser su = SelectUser.getInstance();
					
					su.rejectBid(userDataInfo.getUserId(), bidId);
				}
			});
		} else if("1".equals(status)) {
			messageButton.setVisibility(View.VISIBLE);
		} else { 
			statusTextView.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Puts the downloaded bitmap into the view named in the model and makes that view visible.
	 */
	private void setImage(ImageDownloadModel idi) 
	{
		ImageView iv = idi.getIv();
		iv.setImageBitmap(idi.getBm());
		iv.setVisibility(View.VISIBLE);
	}	

	@Override
	protected void onDestroy() {
		// Stops playback and clears the shared flag under the same lock the voice button uses, so
		// the next instance starts from the stopped state.
		synchronized(playing)
		{
			if(playing) {
				MiaohuiMediaPlayer.stop();
				playing = false;
			}
		}
		super.onDestroy();
	}
}
