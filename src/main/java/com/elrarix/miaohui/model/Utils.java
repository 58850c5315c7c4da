/*
 * Static helpers for Gson conversion between JSON text and objects, a no-network toast, formatting
 * the current time and converting between dp and px.
 */
package com.elrarix.miaohui.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类
 */
public class Utils {

	/**
	 * One Gson instance, shared by both conversion methods.
	 */
	static Gson gson = new Gson();

	/**
	 * JSON串直接返回任意bean对象
	 */
	public static <T> T jsonToBean(String result, Class<T> clazz) {
		return gson.fromJson(result, clazz);
	}

	/**
	 * 利用Gson直接将javaBean转为json字符串
	 */
	public static String bean2json(Object obj) {
		return gson.toJson(obj);
	}

	public static void ShowOnFailureToast(Context context) {
		// Shows a short toast saying there is no network connection and asking the user to check
		// the network settings.
		Toast.makeText(context, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("SimpleDateFormat")
	public static String getStringDate(String style) {
		Date currentTime = new Date();
		// A new formatter is made on each call and uses the default locale and time zone. An
		// invalid pattern throws IllegalArgumentException.
		SimpleDateFormat formatter = new SimpleDateFormat(style);
		return formatter.format(currentTime);
	}
	
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
