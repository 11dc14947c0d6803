package com.qihoo.gamecenter.sdk.login.plugin.http;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.net.HttpUtil;

/**
 * GET 请求，即 HttpUtil.request
 */
public class HttpClient2 extends HttpUtil {

	public static String doGet(Context context, String url) {
		return request(context, url, null);
	}
}
