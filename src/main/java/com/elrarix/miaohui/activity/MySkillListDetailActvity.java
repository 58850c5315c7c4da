/*
 * Loads one skill from the server using the "skillId" and "type" extras and keeps the result.
 * onCreate first checks for login data and that both extras are non-empty. It then asks SelectMiao
 * for the skill detail with handler as the reply target. A DETAIL message stores the Skill in
 * _skill and passes it to showDetail.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.SelectMiao;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.Skill;
import com.elrarix.miaohui.model.UserDataInfo;

public class MySkillListDetailActvity extends Activity {
	private static final int DETAIL = 0;
	private static final int NOT_FOUND_SKILL = 1;
	private static final int MESSAGE_DOWNLOAD = 2;

	private UserDataInfo userDataInfo;
	private Skill _skill;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// This case runs on the main thread only after onCreate returns, so initView has
			// already run by then even though the request is sent first.
			case DETAIL: {
				Skill skill = (Skill) msg.obj;
				skill.getSkillId();
				_skill = skill;
				showDetail(_skill);
			}
				break;
			case MESSAGE_DOWNLOAD: {
				Bitmap bm = (Bitmap) msg.obj;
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
		if (userDataInfo == null) {
			Log.e("MIAOHUI", "user data is null, please login..");
			Intent fIntent = new Intent(this, LoginActivity.class);
			startActivity(fIntent);
			finish();
			return;
		}
		String skillId = getIntent().getStringExtra("skillId");
		String type = getIntent().getStringExtra("type");
		if (TextUtils.isEmpty(skillId) || TextUtils.isEmpty(type)) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		SelectMiao.getInstance().skillDetail(handler, userDataInfo.getUserId(),
				skillId, type);
		initView();
	}

	private void initView() {
	}

	private void showDetail(Skill skill) {
	}
}
