package com.qihoo.gamecenter.sdk.login.plugin.net;

import android.content.Context;

/**
 * GET 请求，即 HttpUtil.request
 */
public class HttpRequester {

	public static String get(Context context, String url, String key) {
		return HttpUtil.request(context, url, key);
	}
}
