package com.qihoo.gamecenter.sdk.login.plugin.util;

/**
 * 登录界面的字号（dip）
 */
public class UiConfig {
	public static float tipTextSize = 13.0f;
}
