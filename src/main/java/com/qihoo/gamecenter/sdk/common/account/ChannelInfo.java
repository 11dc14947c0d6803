package com.qihoo.gamecenter.sdk.common.account;

/**
 * 渠道会话状态
 */
public class ChannelInfo {

	private static boolean loggedIn;

	public static void setLoggedIn(boolean value) {
		loggedIn = value;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}
}
