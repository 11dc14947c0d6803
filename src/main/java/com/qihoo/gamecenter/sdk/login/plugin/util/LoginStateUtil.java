package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存的登录状态：上次登录的账号、是否已登录
 */
public class LoginStateUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("qihoo_login_state", Context.MODE_PRIVATE);
	}

	public static void saveLastAccount(Context context, String account) {
		prefs(context).edit().putString("last_account", account).commit();
	}

	public static String getLastAccount(Context context) {
		return prefs(context).getString("last_account", "");
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void setLoggedIn(Context context, boolean loggedIn) {
		putBoolean(context, "logged_in", loggedIn);
	}
}
