package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Intent;

/**
 * 从调用方的 Intent 读取登录参数
 */
public class LoginParamParser {

	public static String parseQt(Intent intent) {
		return intent == null ? null : intent.getStringExtra("qt");
	}
}
