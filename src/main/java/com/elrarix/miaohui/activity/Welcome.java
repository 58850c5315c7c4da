/*
 * Shows the welcome layout and, from initData, posts one delayed task on a Handler that opens
 * FirstActivity after 1500 ms and finishes this page.
 */
package com.elrarix.miaohui.activity;

import android.content.Intent;
import android.os.Handler;

import com.elrarix.miaohui.R;

/**
 * 未登录时的欢迎页，稍后进入FirstActivity
 */
public class Welcome extends BaseActivity {

	private final Handler mHandler = new Handler();

	@Override
	protected int setLayout() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Welcome.this, FirstActivity.class));
				finish();
			}
		}, 1500);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending task, so a page destroyed before 1500 ms does not start FirstActivity
		// afterwards.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public String getPageName() {
		return "Welcome";
	}
}
