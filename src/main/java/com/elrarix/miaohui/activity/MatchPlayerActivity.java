/*
 * Plays a stream whose address and title come from intent extras, putting a MediaPalyerImpl view
 * in a full-screen layout, or shows a centered error text with no player when the address is
 * absent. The player callbacks for pause, resume, restart and destroy go through null checks,
 * because impl stays null on the error path.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.view.MediaPalyerImpl;

public class MatchPlayerActivity extends Activity {
	private String Title;
	private String url;

	private MediaPalyerImpl impl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().addActivity(MatchPlayerActivity.this);

		initData();

	}

	private void initData() {
		Intent intent = getIntent();

		Title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		// TextUtils.isEmpty is true for both null and "", so a missing extra also takes this
		// branch.
		if (TextUtils.isEmpty(url)) {
			RelativeLayout layout = new RelativeLayout(this);
			TextView textView = new TextView(this);
			textView.setText("URL地址错误");
			textView.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(textView, lp);
			setContentView(layout);
		} else {
			impl = new MediaPalyerImpl(this);
			LinearLayout layout = new LinearLayout(this);
			layout.addView(impl.loadView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			impl.initMeiaPlayer();
			impl.setTitle(Title);
	
			// The full-screen flag is set only when there is something to play, so the error
			// screen keeps the normal window.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			setContentView(layout);
		}
	}
  

	@Override
	protected void onPause() {
		super.onPause();
		if (impl != null) {
			impl.pause();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (impl != null) {
			impl.destroy();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (impl != null) {
			impl.resume();
			// This runs after resume() on the first start and on each return to the foreground, so
			// play is asked for again every time.
			impl.play(url);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (impl != null) {
			impl.restart();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
