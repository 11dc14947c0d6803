package com.qihoo.gamecenter.sdk.login.plugin.util;

import com.qihoo.gamecenter.sdk.common.util.Logger;

/**
 * 调试用的统计日志
 */
public class StatLog {

	public static void log(String tag, String msg) {
		Logger.log(tag, msg);
	}
}
