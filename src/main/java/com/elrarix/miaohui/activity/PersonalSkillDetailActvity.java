/*
 * Shows one skill offered by another user. onCreate reads that user's summary (name, age, sex,
 * activity time, distance, voice and video URLs) from intent extras, and initView displays it.
 * onCreate then asks SelectMiao for the skill's detail using miaoId, skillId and type. The reply
 * comes as a DETAIL message that showDetail turns into service fields and up to four queued album
 * images. The head image is queued too, and every finished download returns as an ImageDownloader
 * message that setImage applies. A static playing flag switches voice playback on and off through
 * MiaohuiMediaPlayer, and onDestroy stops playback if it is still running.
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
import com.elrarix.miaohui.bu.SelectMiao;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.elrarix.miaohui.model.Global;
import com.elrarix.miaohui.model.ImageDownloadModel;
import com.elrarix.miaohui.model.SkillDetail;
import com.elrarix.miaohui.model.UserDataInfo;
import com.elrarix.miaohui.view.RoundImageView;

import java.util.List;

public class PersonalSkillDetailActvity extends Activity {

	private static final String TAG = "SkillDetailActvity";

	/**
	 * Message code for a finished skill-detail request carrying a SkillDetail in msg.obj.
	 */
	public final static int DETAIL = 0;
	public final static int NOT_FOUND_SKILL = 1;

	private TextView titleBarTextView;
	private View returnView;
	private RoundImageView headImageView;
	private TextView nicknameTextView;
	private TextView distanceTextView;
	private ImageView videoImageView;
	private ImageButton voiceImageView;
	private TextView natureTextView;
	private TextView servicetypeTextView;
	private TextView servicetimeTextView;
	private TextView servicedescTextView;
	private TextView servicepriceTextView;
	private ImageView skillalbum1ImageView;
	private ImageView skillalbum2ImageView;
	private ImageView skillalbum3ImageView;
	private ImageView skillalbum4ImageView;
	private ImageView makeorderImageView;

	private UserDataInfo userDataInfo = null;
	/**
	 * Holds the last skill detail that the handler received.
	 */
	private SkillDetail _skill = null;
	private String skillId = null;
	private String type = null;
	private String miaoId = null;
	private String miaoHeadImage = null;
	private String miaoNickName = null;
	private String miaoSex = null;
	private String miaoAge = null;
	private String miaoActivityTime = null;
	private String miaoDistance = null;
	private String miaovoiceUrl = null;
	private String miaovideoUrl = null;
	/**
	 * Static, so it is shared by every instance of this activity in the process. The voice button
	 * toggles it, and onDestroy clears it.
	 */
	private static Boolean playing = false;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DETAIL:
				SkillDetail skill = (SkillDetail) msg.obj;
				skill.getSkillId();
				_skill = skill;
				showDetail(_skill);
				break;
			// image download finished
			case ImageDownloader.MESSAGE_DOWNLOAD:
				ImageDownloadModel idi = (ImageDownloadModel) msg.obj;
				setImage(idi);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_skill_detail);

		userDataInfo = App.getInstance().getUserDataInfop();
		// Without a logged-in user, the login screen opens and this activity closes before any
		// extras are read.
		if (userDataInfo == null) {
			Log.e("MIAOHUI", "user data is null, please login..");

			Intent fIntent = new Intent(PersonalSkillDetailActvity.this, LoginActivity.class);
			PersonalSkillDetailActvity.this.startActivity(fIntent);
			finish();
			return;
		}
		Bundle bundle = getIntent().getExtras();
		// No extras at all ends with result 0, as the return button does.
		if (bundle == null) {
			Log.e(TAG, "bundle is null");
			this.setResult(0);
			finish();
			return;
		}
		skillId = bundle.getString("skillId");
		type = bundle.getString("type");
		miaoId = bundle.getString("miaoId");
		miaoHeadImage = bundle.getString("headImage");
		miaoNickName = bundle.getString("nickName");
		miaoAge = bundle.getString("age");
		miaoSex = bundle.getString("sex");
		miaoActivityTime = bundle.getString("activityTime");
		miaoDistance = bundle.getString("distance");
		miaovoiceUrl = bundle.getString("voiceUrl");
		miaovideoUrl = bundle.getString("videoUrl");
		// Only these three are required: they drive the detail request, and type is also parsed
		// for the title. The other extras may be missing, and string concatenation then shows them
		// as "null".
		if (TextUtils.isEmpty(skillId) || TextUtils.isEmpty(type) || TextUtils.isEmpty(miaoId)) {
			Log.e(TAG, "skillId or type or miaoId is null");
			this.setResult(0);
			finish();
			return;
		}

		// Must run before the head image is queued, because the queued call passes headImageView,
		// which stays null until initView binds it.
		initView();

		SelectMiao.getInstance().skillDetail(handler, miaoId, skillId, type);

		if (!TextUtils.isEmpty(miaoHeadImage)) {
			Log.d("MIAOHUI", miaoHeadImage);

			// The bitmap comes back through handler as a download message and is applied by
			// setImage.
			App.imageDownloader.queueImage(handler, headImageView, miaoHeadImage);
		} else {
			// With no head image, a bundled drawable is shown instead of starting a download.
			this.headImageView.setImageResource(R.drawable.miao);
			Log.w("MIAOHUI", "not head image found, miaoId = " + miaoId + " , " + miaoNickName);

		}
	}

	private void initView() {
		returnView = findViewById(R.id.personal_skill_detail_return);
		returnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vie) {
				PersonalSkillDetailActvity.this.setResult(0);
				PersonalSkillDetailActvity.this.finish();
			}
		});

		titleBarTextView = (TextView) findViewById(R.id.personal_skill_detail_title_bar);
		headImageView = (RoundImageView) findViewById(R.id.personal_skill_detail_headImage);
		nicknameTextView = (TextView) findViewById(R.id.personal_skill_detail_nickname);
		distanceTextView = (TextView) findViewById(R.id.personal_skill_detail_distance);
		videoImageView = (ImageView) findViewById(R.id.personal_skill_detail_videoImage);
		voiceImageView = (ImageButton) findViewById(R.id.personal_skill_detail_voiceImage);
		natureTextView = (TextView) findViewById(R.id.personal_skill_detail_nature);
		servicetypeTextView = (TextView) findViewById(R.id.personal_skill_detail_servicetype);
		servicetimeTextView = (TextView) findViewById(R.id.personal_skill_detail_servicetime);
		servicedescTextView = (TextView) findViewById(R.id.personal_skill_detail_servicedesc);
		servicepriceTextView = (TextView) findViewById(R.id.personal_skill_detail_serviceprice);
		skillalbum1ImageView = (ImageView) findViewById(R.id.personal_skill_detail_skillalbum_1);
		skillalbum2ImageView = (ImageView) findViewById(R.id.personal_skill_detail_skillalbum_2);
		skillalbum3ImageView = (ImageView) findViewById(R.id.personal_skill_detail_skillalbum_3);
		skillalbum4ImageView = (ImageView) findViewById(R.id.personal_skill_detail_skillalbum_4);
		makeorderImageView = (ImageView) findViewById(R.id.personal_skill_detail_make_order);

		makeorderImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The video view is hidden when no video URL was passed.
		if (TextUtils.isEmpty(miaovideoUrl)) {
			videoImageView.setVisibility(View.GONE);
		} else {
			videoImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}

		// The voice button appears only when a voice URL was passed. Each tap flips between
		// playing that URL and stopping, so the first tap plays and the second stops.
		if (TextUtils.isEmpty(miaovoiceUrl)) {
			voiceImageView.setVisibility(View.GONE);
		} else {
			voiceImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					synchronized (playing) {
						if (playing) {
							MiaohuiMediaPlayer.stop();
							playing = false;
						} else {
							MiaohuiMediaPlayer.play(miaovoiceUrl);
							playing = true;
						}
					}
				}
			});
		}

		// type is trimmed and parsed as an int to choose the title text. A non-numeric type throws
		// NumberFormatException; an empty one was already rejected in onCreate.
		titleBarTextView.setText(BidMessageUtils.getBidtype(Integer.parseInt(type.trim())));
		nicknameTextView.setText(miaoNickName + " " + miaoAge + " " + miaoSex);
		distanceTextView.setText(miaoActivityTime + " " + miaoDistance);
	}

	private void showDetail(SkillDetail skill) {
		// A null detail leaves every service field as the layout set it.
		if (skill != null) {
			natureTextView.setText(skill.getNature());
			servicetypeTextView.setText(Global.getServiceTypeString(skill.getServiceType()));
			servicetimeTextView.setText(Global.getServiceTimeString(skill.getSreviceTime()));
			servicedescTextView.setText(skill.getDescription());
			servicepriceTextView.setText(skill.getPrice());

			// 技能相册
			List<String> albumList = skill.getSkillAlbum();
			// Positions 0 to 3 map to the four album views, and any later entries are ignored. An
			// empty URL skips its slot, so a list of ["", b] queues only b, into the second view.
			for (int i = 0; i < albumList.size(); i++) {
				String imageUrl = albumList.get(i);
				if (i == 0) {
					if (!TextUtils.isEmpty(imageUrl)) {
						App.imageDownloader.queueImage(handler, skillalbum1ImageView, imageUrl);
					}
				} else if (i == 1) {
					if (!TextUtils.isEmpty(imageUrl)) {
						App.imageDownloader.queueImage(handler, skillalbum2ImageView, imageUrl);
					}
				} else if (i == 2) {
					if (!TextUtils.isEmpty(imageUrl)) {
						App.imageDownloader.queueImage(handler, skillalbum3ImageView, imageUrl);
					}
				} else if (i == 3) {
					if (!TextUtils.isEmpty(imageUrl)) {
						App.imageDownloader.queueImage(handler, skillalbum4ImageView, imageUrl);
					}
				}
			}
		}
	}

	/**
	 * Sets VISIBLE after the bitmap, so a view that starts hidden appears only once its image has
	 * arrived.
	 */
	private void setImage(ImageDownloadModel idi) {
		ImageView iv = idi.getIv();
		iv.setImageBitmap(idi.getBm());
		iv.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Stops playback on exit so the audio does not keep playing after the screen closes.
		// Resetting the flag keeps the next instance's first tap starting playback.
		if(playing) {
			MiaohuiMediaPlayer.stop();
			playing = false;
		}
		super.onDestroy();
	}
}
