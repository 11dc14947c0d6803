package com.qihoo.gamecenter.sdk.login.plugin.util;

/**
 * 当前登录会话：access_token、QT 与登录状态
 */
public class AccessTokenStore {

	private static String accessToken;
	private static boolean loggedIn;

	public static void clear() {
		accessToken = null;
	}

	public static String getAccessToken() {
		return accessToken;
	}

	public static void setAccessToken(String token) {
		accessToken = token;
	}

	public static void setLoggedIn(boolean value) {
		loggedIn = value;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}
}
