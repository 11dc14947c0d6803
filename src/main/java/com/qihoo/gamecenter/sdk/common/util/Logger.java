package com.qihoo.gamecenter.sdk.common.util;

import android.util.Log;

/**
 * SDK 日志：标签 + 若干片段，拼接后输出
 */
public class Logger {

	private static String join(Object... parts) {
		StringBuilder sb = new StringBuilder();
		if (parts != null) {
			for (Object part : parts) {
				sb.append(part);
			}
		}
		return sb.toString();
	}

	public static void log(String tag, Object... parts) {
		Log.d(tag, join(parts));
	}

	public static void debug(String tag, Object... parts) {
		Log.d(tag, join(parts));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
