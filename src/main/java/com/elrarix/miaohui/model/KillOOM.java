/*
 * A lazily built singleton that only forwards to CommUtils.getBitmap and keeps no state of its
 * own.
 */
package com.elrarix.miaohui.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.elrarix.miaohui.bu.CommUtils;

/**
 * 以省内存的方式读取图片资源
 */
public class KillOOM {
	private static KillOOM instance;

	/**
	 * synchronized so that two threads calling at once cannot each create an instance.
	 */
	public static synchronized KillOOM getInstance() {
		if (instance == null) {
			instance = new KillOOM();
		}
		return instance;
	}

	public Bitmap Rechange(Context context, int resId) {
		return CommUtils.getBitmap(context, resId);
	}
}
