/*
 * Stand-in for the 360 app-store library's utilities: logging and assertions.
 */
package com.qihoo.utils;

import android.util.Log;

public class LogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void assertTrue(boolean condition) {
		if (!condition) {
			Log.e("LogUtils", "assertion failed");
		}
	}
}
