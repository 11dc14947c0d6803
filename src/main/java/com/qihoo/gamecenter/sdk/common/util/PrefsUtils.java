package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;

/**
 * 支付插件的设置项（可指定文件）
 */
public class PrefsUtils {

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return context.getSharedPreferences("qihoo_sdk_prefs", Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences("qihoo_sdk_prefs", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
