package com.qihoo.gamecenter.sdk.common.util;

/**
 * SDK 日志
 */
public class LogUtils2 extends Logger {

	public static void d(String tag, String msg, Throwable e) {
		error(tag, msg, (Object) e);
	}
}
