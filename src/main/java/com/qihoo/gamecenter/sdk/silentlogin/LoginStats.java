package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.Logger;

/**
 * 静默登录各步骤的统计事件
 */
class LoginStats {

	static void report(Context context, String event) {
		Logger.log("LoginStats", event);
	}

	static void reportError(Context context, String event, int errno, String errmsg) {
		Logger.log("LoginStats", event, " errno=", errno, " errmsg=", errmsg);
	}
}
