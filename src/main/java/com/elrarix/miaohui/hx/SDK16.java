/*
 * Static wrapper for View.postOnAnimation, an API 16 method that runs the action on the next
 * animation frame.
 */
package com.elrarix.miaohui.hx;

import android.annotation.TargetApi;
import android.view.View;

/**
 * @function 针对SDK16以上的API差异相关处理
 */
@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable action){
		view.postOnAnimation(action);
	}
}
