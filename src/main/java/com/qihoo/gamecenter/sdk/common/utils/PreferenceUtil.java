package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;

/**
 * SDK 的设置项，即 PreferenceUtils；get 以文字读出任一类型的值
 */
public class PreferenceUtil extends PreferenceUtils {

	public static String get(Context context, String key) {
		Object value = prefs(context).getAll().get(key);
		return value == null ? "" : String.valueOf(value);
	}
}
