package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.Logger;

/**
 * 登录耗时的记录
 */
public class LoginTimer {

	public static void record(Context context, long costMillis) {
		Logger.log("LoginTimer", "login cost ", costMillis, " ms");
	}
}
