package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;

/**
 * SDK 的设置项，即 PreferenceUtils
 */
public class PreferenceUtil extends PreferenceUtils {

	public static String get(Context context, String key) {
		return getString(context, key, "");
	}
}
