package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Intent;

/**
 * 从调用方的 Intent 读取登录参数
 */
public class LoginParamParser {

	/**
	 * 调用方的包名
	 */
	public static String getPackageName(Intent intent) {
		return intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
	}

	public static String parseQt(Intent intent) {
		return intent == null ? null : intent.getStringExtra("qt");
	}
}
