/*
 * Static helpers used across the app: blank and mainland phone-number checks, time formatting,
 * decoding a raw resource into a bitmap, closing streams, and reading this app's version.
 * getVersionName and getVersionCode both go through getPackageInfo and fall back to "" or 0 when
 * it returns null.
 */
package com.elrarix.miaohui.bu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elrarix.miaohui.model.Utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 常用工具方法
 */
public class CommUtils {

	/**
	 * Anchored match on the whole string: "13812345678" passes, while "12812345678" (second digit
	 * 2) and any 12-digit number fail.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isBlank(String str) {
		// Whitespace-only strings and the literal text "null" also count as blank.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/** 大陆手机号：1开头的11位数字 */
	public static boolean isPhoneNum(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/** 时间戳转为 yyyy-MM-dd HH:mm */
	public static String convertDateFormatyNew(long time) {
		// Formats in the device's default time zone and locale, building a new formatter on each
		// call.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	public static Bitmap getBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 keeps no alpha and uses 2 bytes per pixel instead of 4, so transparency in the
		// resource is lost.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream in = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(in, null, opt);
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Closes the stream when there is one; a failure to close is printed. */
	public static void closeQuietly(Closeable stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static int px2dip(Context context, float pxValue) {
		return Utils.px2dip(context, pxValue);
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package becomes null, which the version getters turn into "" or 0.
			return null;
		}
	}
}
