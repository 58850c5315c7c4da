package com.elrarix.miaohui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView for head pictures: its picture is cut to a round shape, as CircularImage cuts it.
 */
public class RoundImageView extends CircularImage {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
