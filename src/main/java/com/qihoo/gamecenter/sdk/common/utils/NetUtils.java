package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;

/**
 * 网络是否可用
 */
public class NetUtils {

	public static boolean isNetworkAvailable(Context context) {
		return PrefUtils.isNetworkAvailable(context);
	}
}
