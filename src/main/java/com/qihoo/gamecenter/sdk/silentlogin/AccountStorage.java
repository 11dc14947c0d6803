package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 静默登录保存的账号、密码与 Q/T cookie
 */
public class AccountStorage {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("qihoo_silent_login", Context.MODE_PRIVATE);
	}

	public static String loadCookies(Context context) {
		return prefs(context).getString("cookies", "");
	}

	public static String getCookieHeader(Context context) {
		return loadCookies(context);
	}

	public static void saveCookies(Context context, String[] cookies) {
		setCookies(context, cookies);
	}

	public static void setCookie(Context context, String cookie) {
		prefs(context).edit().putString("cookies", cookie == null ? "" : cookie).commit();
	}

	public static void setCookies(Context context, String[] cookies) {
		setCookie(context, cookies == null ? null : TextUtils.join("; ", cookies));
	}

	/**
	 * Q 与 T 两个 cookie 都在时即为 QT
	 */
	public static String getQt(Context context) {
		String cookies = loadCookies(context);
		return cookies.contains("Q=") && cookies.contains("T=") ? cookies : "";
	}

	public static void clearQt(Context context) {
		setCookie(context, null);
	}

	public static String getAccount(Context context) {
		return prefs(context).getString("account", "");
	}

	public static String getPassword(Context context) {
		return prefs(context).getString("password", "");
	}

	public static void saveAccount(Context context, String account, String password) {
		prefs(context).edit().putString("account", account).putString("password", password).commit();
	}

	public static void clearAccount(Context context) {
		prefs(context).edit().remove("account").remove("password").commit();
	}
}
