package com.qihoo.gamecenter.sdk.login.plugin.net;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.RequestClient;

/**
 * GET 请求，交回应答原文（key 为解密应答用，本 SDK 的服务器应答为明文）
 */
public class HttpUtil {

	public static String request(Context context, String url, String key) {
		return RequestClient.getInstance(context).request(url, null);
	}
}
