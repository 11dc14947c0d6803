package com.qihoo.gamecenter.sdk.login.plugin.util;

/**
 * 当前登录会话：access_token、QT、用户信息与登录状态
 */
public class AccessTokenStore {

	private static String accessToken;
	private static String qt;
	private static String qid;
	private static String userName;
	private static String nickName;
	private static String userMail;
	private static String phone;
	private static String loginName;
	private static int accountType;
	private static boolean loggedIn;
	private static boolean inLogin;
	private static boolean supportOffline;
	private static boolean offlineLogin;
	private static boolean socialShareDebug;

	/** 会话保存在内存中，无需载入 */
	public static void load() {
	}

	public static void clear() {
		accessToken = null;
		qt = null;
		qid = null;
		userName = null;
		nickName = null;
		userMail = null;
	}

	public static String getAccessToken() {
		return accessToken;
	}

	public static String getToken() {
		return accessToken;
	}

	public static void setAccessToken(String token) {
		accessToken = token;
	}

	public static String getQt() {
		return qt;
	}

	public static void setQt(String value) {
		qt = value;
	}

	public static String getQid() {
		return qid;
	}

	public static void setQid(String value) {
		qid = value;
	}

	public static String getUserId() {
		return qid;
	}

	public static void setNickname(String value) {
		nickName = value;
	}

	public static void setPhone(String value) {
		phone = value;
	}

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String value) {
		userName = value;
	}

	public static String getNickName() {
		return nickName;
	}

	public static String getUserMail() {
		return userMail;
	}

	public static void setLoginName(String value) {
		loginName = value;
	}

	public static void setAccountType(int value) {
		accountType = value;
	}

	public static void setLoggedIn(boolean value) {
		loggedIn = value;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void setInLogin(boolean value) {
		inLogin = value;
	}

	public static void setSupportOffline(boolean value) {
		supportOffline = value;
	}

	public static boolean isSupportOffline() {
		return supportOffline;
	}

	public static void setOfflineLogin(boolean value) {
		offlineLogin = value;
	}

	public static void setSocialShareDebug(boolean value) {
		socialShareDebug = value;
	}
}
