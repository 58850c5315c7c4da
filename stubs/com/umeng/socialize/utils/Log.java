// Stand-in for the Umeng share SDK's Log helper: passes messages on to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

	private Log() {
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
