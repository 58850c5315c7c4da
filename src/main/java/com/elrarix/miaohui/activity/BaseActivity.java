/*
 * Base for screens that set themselves up in fixed steps and report each visible period to
 * MobclickAgent under the name the subclass gives, with a helper to hide the soft keyboard.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;

/**
 * 界面基类：onCreate中依次setContentView(setLayout())、initView()、initData()
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(setLayout());
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getPageName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page under the same name started in onResume, so getPageName should return the
		// same value each time.
		MobclickAgent.onPageEnd(getPageName());
		MobclickAgent.onPause(this);
	}

	/** 收起软键盘 */
	protected void closeInput() {
		View view = getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	protected abstract int setLayout();

	protected abstract void initView();

	protected abstract void initData();

	public abstract String getPageName();
}
