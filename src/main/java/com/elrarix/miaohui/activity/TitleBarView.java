package com.elrarix.miaohui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elrarix.miaohui.R;

/**
 * A title bar of three buttons side by side: left, center and right. Its users give the buttons
 * their backgrounds and click listeners.
 */
public class TitleBarView extends LinearLayout {

	private final Button titleLeft;
	private final Button center;
	private final Button titleRight;

	public TitleBarView(Context context) {
		this(context, null);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
		titleLeft = (Button) findViewById(R.id.title_left);
		center = (Button) findViewById(R.id.title_center);
		titleRight = (Button) findViewById(R.id.title_right);
	}

	public Button getTitleLeft() {
		return titleLeft;
	}

	public Button getCenter() {
		return center;
	}

	public Button getTitleRight() {
		return titleRight;
	}
}
