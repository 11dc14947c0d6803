package com.qihoo.gamecenter.sdk.common.util;

import android.util.Log;

/**
 * SDK 日志：标签 + 若干片段，拼接后输出；error 的最后一个片段为异常时一并输出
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

	public static void d(String tag, Object... parts) {
		Log.d(tag, join(parts));
	}

	public static void info(String tag, Object... parts) {
		Log.i(tag, join(parts));
	}

	public static void warn(String tag, Object... parts) {
		Log.w(tag, join(parts));
	}

	public static void error(String tag, Object... parts) {
		if (parts != null && parts.length > 1 && parts[parts.length - 1] instanceof Throwable) {
			Object[] text = java.util.Arrays.copyOf(parts, parts.length - 1);
			Log.e(tag, join(text), (Throwable) parts[parts.length - 1]);
		} else {
			Log.e(tag, join(parts));
		}
	}

	public static void e(String tag, Object... parts) {
		error(tag, parts);
	}

	public static void logError(String tag, Object... parts) {
		error(tag, parts);
	}
}
