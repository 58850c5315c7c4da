package com.elrarix.miaohui.activity;

import android.content.Intent;
import android.os.Handler;

import com.elrarix.miaohui.R;

/**
 * 未登录时的欢迎页，稍后进入FirstActivity
 */
public class Welcome extends BaseActivity {

	@Override
	protected int setLayout() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Welcome.this, FirstActivity.class));
				finish();
			}
		}, 1500);
	}

	@Override
	public String getPageName() {
		return "Welcome";
	}
}
