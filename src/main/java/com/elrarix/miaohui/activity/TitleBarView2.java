package com.elrarix.miaohui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elrarix.miaohui.R;

/**
 * A title bar of two buttons side by side, left and right. Its users give the buttons their
 * backgrounds, text colours and click listeners.
 */
public class TitleBarView2 extends LinearLayout {

	private final Button titleLeft;
	private final Button titleRight;

	public TitleBarView2(Context context) {
		this(context, null);
	}

	public TitleBarView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.title_bar2, this, true);
		titleLeft = (Button) findViewById(R.id.title_left);
		titleRight = (Button) findViewById(R.id.title_right);
	}

	public Button getTitleLeft() {
		return titleLeft;
	}

	public Button getTitleRight() {
		return titleRight;
	}
}
