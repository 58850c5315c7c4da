/*
 * Reads and writes single values in a named private SharedPreferences file. A missing key reads as
 * "" or false, so it cannot be told apart from a stored empty string or false.
 */
package com.elrarix.miaohui.bu;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写指定名称的SharedPreferences文件
 */
public class PreferencesUtil {

	public static String getString(Context context, String name, String key) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void putString(Context context, String name, String key, String value) {
		// commit() writes to disk synchronously before returning.
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String name, String key) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String name, String key, boolean value) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
