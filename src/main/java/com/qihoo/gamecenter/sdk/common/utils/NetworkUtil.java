package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;

/**
 * 网络是否连接
 */
public class NetworkUtil {

	public static boolean isConnected(Context context) {
		return NetUtils.isNetworkAvailable(context);
	}
}
