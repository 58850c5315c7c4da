/*
 * Detail screen for one need, chosen by the "needId" extra. Its action controls depend on the
 * need's op status. onCreate checks for a logged-in user, a bundle and a non-empty id, and
 * finishes early when any is missing. It then binds the views and asks SelectUser for the detail
 * through the handler. The handler passes the detail to updateDetail and downloaded images to
 * setImage. updateDetail fills the text, sets up the voice toggle on the static playing flag, and
 * shows the controls that match the op status. onDestroy stops playback when the flag says audio
 * is playing.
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
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.ImageDownloader;
import com.elrarix.miaohui.bu.MiaohuiMediaPlayer;
import com.elrarix.miaohui.bu.SelectUser;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.ImageDownloadModel;
import com.elrarix.miaohui.model.NearNeedDetail;
import com.elrarix.miaohui.model.UserDataInfo;
import com.elrarix.miaohui.view.RoundImageView;

public class NeedDetailActvity extends Activity {
	private static final String TAG = "NeedDetailActvity";
	public static final int GET_NEAR_NEED_DETAIL_SUCCESS = 1;
	public static final int GET_NEAR_NEED_DETAIL_FAILED = 2;

	/**
	 * Static, so the play state is shared by every instance of this screen. onDestroy resets it.
	 */
	private static Boolean playing = false;
	private String needId;
	private UserDataInfo userDataInfo;
	
	private ImageView back;
	
	private TextView titleBarTextView;
	private RoundImageView headImageView;
	private TextView nicknameTextView;	
	private TextView distanceTextView;
	
	
	private TextView needtypeTextView;
	private TextView natureTextView;
	private TextView needTimeTextView;
	private TextView needDescTextView;
	private TextView serviceTypeTextView;
	private TextView priceTextView;


	
	private View allButtonView;
	
	private View buttonView;
	private ImageButton agreeButton;
	private ImageButton rejectButton;

	private TextView statusTextView;
	private ImageButton voiceImageView;
	private ImageView videoImageView;
	private NearNeedDetail _nnd;
	private ImageButton messageButton;
	private View returnView;
	

	/**
	 * Created on the main thread, so its cases may update views. Other message codes, including
	 * GET_NEAR_NEED_DETAIL_FAILED, fall through with no action.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_NEAR_NEED_DETAIL_SUCCESS:
				NearNeedDetail nnd = (NearNeedDetail)msg.obj;
				updateDetail(nnd);
				break;
			// The message carries both the target view and the bitmap, so one handler serves any
			// queued image.
			case ImageDownloader.MESSAGE_DOWNLOAD: // downloaded image is ready
				ImageDownloadModel idi = (ImageDownloadModel)msg.obj;
				setImage(idi);
				break;
			}};
	};

	private void updateDetail(final NearNeedDetail nnd) {

		if (!TextUtils.isEmpty(nnd.getHeadImg())) {
			// The download result returns to this same handler as ImageDownloader.MESSAGE_DOWNLOAD
			// and ends in setImage.
			App.imageDownloader.queueImage(handler, headImageView, nnd.getHeadImg());
		}
		// An empty or null URL hides the icon. Otherwise the icon stays in its layout state, and
		// its click does nothing.
		if (TextUtils.isEmpty(nnd.getVideoUrl())) {
			videoImageView.setVisibility(View.GONE);
		} else {
			videoImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}
		if (TextUtils.isEmpty(nnd.getVoiceUrl())) {
			voiceImageView.setVisibility(View.GONE);
		} else {
			voiceImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each click flips the state: the first plays the voice URL, and the next
					// stops playback.
					synchronized (playing) {
						if (playing) {
							MiaohuiMediaPlayer.stop();
							playing = false;
						} else {
							MiaohuiMediaPlayer.play(nnd.getVoiceUrl());
							playing = true;
						}
					}
				}
			});
		}

		nicknameTextView.setText(nnd.getNickName() + "  " + nnd.getSex());
		// Only the last-activity time comes from the detail; the distance part is the literal
		// "1km".
		distanceTextView.setText(nnd.getLastActivityTime()+ "  " +"1km");
		needtypeTextView.setText(nnd.getNeedType());
		natureTextView.setText(nnd.getNature());
		needTimeTextView.setText(nnd.getNeedDateTime());
		needDescTextView.setText(nnd.getNeedDesc());
		serviceTypeTextView.setText(nnd.getServiceType());
		priceTextView.setText(nnd.getPrice());

		// "0" shows the agree and reject buttons. "1" shows the message button. Any other value,
		// including null, shows the status text.
		if ("0".equals(nnd.getOpStatus())) { // 0表示既没同意也没拒绝
			buttonView.setVisibility(View.VISIBLE);
			agreeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(NeedDetailActvity.this, "agree", Toast.LENGTH_SHORT).show();
					// Only a toast and the request happen here. The buttons stay visible and
					// clickable after a click.
					SelectUser.getInstance().agreeNearNeed(userDataInfo.getUserId(), nnd.getNearNeedId());
				}
			});
			rejectButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(NeedDetailActvity.this, "reject", Toast.LENGTH_SHORT).show();
					SelectUser.getInstance().rejectNearNeed(userDataInfo.getUserId(), nnd.getNearNeedId());
				}
			});
		} else if ("1".equals(nnd.getOpStatus())) {
			messageButton.setVisibility(View.VISIBLE);
		} else {
			statusTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.need_detail);
		userDataInfo = App.getInstance().getUserDataInfop();
		if(userDataInfo == null){
			Log.e(TAG, "user data is null, please login..");
			Intent fIntent = new Intent(NeedDetailActvity.this, LoginActivity.class);
			startActivity(fIntent);
			finish();
			return;
		}
		Bundle bundle = getIntent().getExtras();
		// A missing bundle or id finishes with RESULT_CANCELED before any view is bound or any
		// request is sent.
		if(bundle == null){
			Log.e(TAG, "bundle is null");
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		needId= bundle.getString("needId");
		if(TextUtils.isEmpty(needId)){
			Log.e(TAG, "needId is null");
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}

		// The views must be bound before initData, because the reply reaches updateDetail, which
		// uses them.
		initView();
		initData();
	}
	


	private void initData() {
		// The reply arrives later on the handler as GET_NEAR_NEED_DETAIL_SUCCESS, with a
		// NearNeedDetail in msg.obj.
		SelectUser.getInstance().getNearNeedDetail(handler, userDataInfo.getUserId(), needId);
	}

	private void initView() {
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				NeedDetailActvity.this.finish();
			}
		});
		
		titleBarTextView = (TextView) findViewById(R.id.my_bid_detail_title_bar);
		headImageView = (RoundImageView) findViewById(R.id.my_bid_detail_headImage);
		nicknameTextView = (TextView) findViewById(R.id.my_bid_detail_nickname);
		distanceTextView = (TextView) findViewById(R.id.my_bid_detail_distance);
		
		videoImageView = (ImageView) findViewById(R.id.my_bid_detail_videoImage);
		voiceImageView = (ImageButton) findViewById(R.id.my_bid_detail_voiceImage);
		
		needtypeTextView = (TextView) findViewById(R.id.need_detail_needtype);
		natureTextView = (TextView) findViewById(R.id.need_detail_nature);
		needTimeTextView = (TextView) findViewById(R.id.need_detail_needtime);
		needDescTextView = (TextView) findViewById(R.id.need_detail_desc);
		serviceTypeTextView = (TextView) findViewById(R.id.need_detail_servicetype);
		priceTextView = (TextView) findViewById(R.id.need_detail_price);
		messageButton = (ImageButton) findViewById(R.id.my_bid_item_message_button);
		buttonView = findViewById(R.id.my_bid_item_button_view);
		allButtonView = findViewById(R.id.my_bid_item_all_button_view);
		agreeButton = (ImageButton) findViewById(R.id.my_bid_item_agree_button);
		rejectButton = (ImageButton) findViewById(R.id.my_bid_item_reject_button);
		statusTextView = (TextView) findViewById(R.id.my_bid_item_reject_status_textview);
		


	}
	/**
	 * Makes the view visible as well, in case the layout starts it hidden.
	 */
	private void setImage(ImageDownloadModel idi) {
		ImageView iv = idi.getIv();
		iv.setImageBitmap(idi.getBm());
		iv.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Stops audio started from this screen so it does not keep playing after the screen is
		// gone.
		if(playing) {
			MiaohuiMediaPlayer.stop();
			playing = false;
		}
		super.onDestroy();
	}
}
