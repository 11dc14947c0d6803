package com.qihoo.gamecenter.sdk.common.account;

/**
 * 渠道会话状态
 */
public class ChannelInfo {

	private static String appKey;

	public static void setAppKey(String value) {
		appKey = value;
	}

	/** Matrix.init 时应用的 appkey */
	public static String getAppKey() {
		return appKey;
	}

	/** 当前的 access_token */
	public static String getAccessKey() {
		return com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore.getAccessToken();
	}

	public static String[] getQTCookies() {
		return getQtCookies();
	}

	public static String getUserId() {
		return com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore.getUserId();
	}

	/** 应用的 id，即 appkey */
	public static String getId() {
		return getAppKey();
	}

	/** 是否运行于奇酷手机（本 SDK 不识别，为 false） */
	public static boolean isQiku() {
		return false;
	}

	/** 设备信息的文本（登录后由 Matrix 记下的 appkey 所在设备） */
	public static String getDeviceText() {
		return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
	}

	public static String[] getCookies() {
		return getQtCookies();
	}

	/**
	 * 当前登录的 Q、T cookie：{"Q=…", "T=…"}，未登录时为 null
	 */
	public static String[] getQtCookies() {
		String qt = com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore.getQt();
		if (qt == null || !qt.contains("Q=") || !qt.contains("T=")) {
			return null;
		}
		String q = null, t = null;
		for (String part : qt.split(";")) {
			part = part.trim();
			if (part.startsWith("Q=")) {
				q = part;
			} else if (part.startsWith("T=")) {
				t = part;
			}
		}
		return new String[] { q, t };
	}

	private static boolean loggedIn;
	private static boolean notInSdkCall;
	private static boolean loginCalled;

	public static void setLoginCalled(boolean value) {
		loginCalled = value;
	}

	/**
	 * 调用方是否已调用过登录接口
	 */
	public static boolean isLoginCalled() {
		return loginCalled;
	}

	public static void setNotInSdkCall(boolean value) {
		notInSdkCall = value;
	}

	public static void setLoggedIn(boolean value) {
		loggedIn = value;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}
}
