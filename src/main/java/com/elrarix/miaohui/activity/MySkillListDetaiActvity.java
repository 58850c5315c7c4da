/*
 * Shows one skill passed in as a Serializable extra under "skillDetail": its type label, nature,
 * service type and time, description, price and up to four album pictures. onCreate checks for
 * login data and for the extra, binds the views in initView and fills them in showDetail. Pictures
 * are queued on App.imageDownloader with handler as the reply target. Each finished download
 * arrives as ImageDownloader.MESSAGE_DOWNLOAD, and setImage puts the bitmap into the ImageView it
 * was queued for.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.ImageDownloader;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.elrarix.miaohui.model.Global;
import com.elrarix.miaohui.model.ImageDownloadModel;
import com.elrarix.miaohui.model.SkillDetail;
import com.elrarix.miaohui.model.UserDataInfo;

import java.util.List;

public class MySkillListDetaiActvity extends Activity {
	private static final int DETAIL = 0;
	private static final int NOT_FOUND_SKILL = 1;
	private static final int MESSAGE_DOWNLOAD = 2;

	private UserDataInfo userDataInfo;
	private SkillDetail _skill;

	private View returnView;

	private TextView titleBarTextView;
	private TextView natureTextView;
	private TextView servicetypeTextView;
	private TextView servicetimeTextView;
	private TextView servicedescTextView;
	private TextView servicepriceTextView;
	private ImageView skillalbum1ImageView;
	private ImageView skillalbum2ImageView;
	private ImageView skillalbum3ImageView;
	private ImageView skillalbum4ImageView;

	/**
	 * Handles only download results. These are delivered on the thread that created handler, which
	 * is why setImage may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// image download finished
			case ImageDownloader.MESSAGE_DOWNLOAD: {
				ImageDownloadModel idi = (ImageDownloadModel) msg.obj;
				setImage(idi);
			}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skill_details);
		userDataInfo = App.getInstance().getUserDataInfop();
		// A missing session opens LoginActivity and finishes this screen.
		if (userDataInfo == null) {
			Log.e("MIAOHUI", "user data is null, please login..");
			Intent fIntent = new Intent(this, LoginActivity.class);
			startActivity(fIntent);
			finish();
		}
		SkillDetail skill = (SkillDetail) getIntent().getSerializableExtra(
				"skillDetail");
		// A missing skill reports RESULT_CANCELED to the caller and finishes.
		if (skill == null) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
		initView();
		showDetail(skill);
	}

	private void initView() {
		returnView = findViewById(R.id.personal_skill_detail_return);
		returnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});

		titleBarTextView = (TextView) findViewById(R.id.personal_skill_detail_title_bar);
		natureTextView = (TextView) findViewById(R.id.personal_skill_detail_nature);
		servicetypeTextView = (TextView) findViewById(R.id.personal_skill_detail_servicetype);
		servicetimeTextView = (TextView) findViewById(R.id.personal_skill_detail_servicetime);
		servicedescTextView = (TextView) findViewById(R.id.personal_skill_detail_servicedesc);
		servicepriceTextView = (TextView) findViewById(R.id.personal_skill_detail_serviceprice);
		skillalbum1ImageView = (ImageView) findViewById(R.id.personal_skill_detail_skillalbum_1);
		skillalbum2ImageView = (ImageView) findViewById(R.id.personal_skill_detail_skillalbum_2);
		skillalbum3ImageView = (ImageView) findViewById(R.id.personal_skill_detail_skillalbum_3);
		skillalbum4ImageView = (ImageView) findViewById(R.id.personal_skill_detail_skillalbum_4);
	}

	private void showDetail(SkillDetail skill) {
		// Skipped when no skill was passed, which leaves the layout's own defaults in place.
		if (skill == null) {
			return;
		}
		// The type string is trimmed and parsed as an int before BidMessageUtils turns it into the
		// title; for example, "2 " becomes 2. A non-numeric type throws NumberFormatException.
		titleBarTextView.setText(BidMessageUtils.getBidtype(Integer.parseInt(skill.getType().trim())));
		natureTextView.setText(skill.getNature());
		// Global converts the stored service type and time codes to display strings.
		servicetypeTextView.setText(Global.getServiceTypeString(skill
				.getServiceType()));
		servicetimeTextView.setText(Global.getServiceTimeString(skill
				.getSreviceTime()));
		servicedescTextView.setText(skill.getDescription());
		// The price is shown as stored, without the "元" suffix the list rows add.
		servicepriceTextView.setText(skill.getPrice());

		List<String> albumList = skill.getSkillAlbum();
		// Album entry i is queued for slot i+1, and empty URLs and entries past the fourth are
		// skipped. For example, ["a", "", "c"] requests only slots 1 and 3.
		for (int i = 0; i < albumList.size(); i++) {
			String imageUrl = albumList.get(i);
			if (i == 0) {
				if (!TextUtils.isEmpty(imageUrl)) {
					App.imageDownloader.queueImage(handler,
							skillalbum1ImageView, imageUrl);
				}
			} else if (i == 1) {
				if (!TextUtils.isEmpty(imageUrl)) {
					App.imageDownloader.queueImage(handler,
							skillalbum2ImageView, imageUrl);
				}
			} else if (i == 2) {
				if (!TextUtils.isEmpty(imageUrl)) {
					App.imageDownloader.queueImage(handler,
							skillalbum3ImageView, imageUrl);
				}
			} else if (i == 3) {
				if (!TextUtils.isEmpty(imageUrl)) {
					App.imageDownloader.queueImage(handler,
							skillalbum4ImageView, imageUrl);
				}
			}
		}
	}

	private void setImage(ImageDownloadModel idi) {
		ImageView iv = idi.getIv();
		iv.setImageBitmap(idi.getBm());
		// A slot becomes visible only here, so a slot whose download never returns keeps the
		// layout's initial visibility.
		iv.setVisibility(View.VISIBLE);
	}
}
