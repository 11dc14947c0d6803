package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的设置项
 */
public class PreferenceUtils {

	protected static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("qihoo_sdk_prefs", Context.MODE_PRIVATE);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}
}
