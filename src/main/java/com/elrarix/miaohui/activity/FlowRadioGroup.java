package com.elrarix.miaohui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose buttons run left to right and wrap onto a new line when the width is used
 * up. The buttons stay direct children, so checking one still unchecks the others.
 */
public class FlowRadioGroup extends RadioGroup {

	public FlowRadioGroup(Context context) {
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Buttons that sit in a FlowLayout inside the group (the days of activity_publish_skill2, where
	 * Publish_food_skill chooses several) are outside the group's rule; a screen that listens to the
	 * group gets them moved into it, so that one is chosen at a time and the listener hears it.
	 */
	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		if (getChildCount() == 1 && getChildAt(0) instanceof FlowLayout) {
			FlowLayout lines = (FlowLayout) getChildAt(0);
			removeView(lines);
			while (lines.getChildCount() > 0) {
				View button = lines.getChildAt(0);
				lines.removeView(button);
				addView(button);
			}
		}
		super.setOnCheckedChangeListener(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = FlowLayout.measureLines(this, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		FlowLayout.layoutLines(this, r - l);
	}
}
