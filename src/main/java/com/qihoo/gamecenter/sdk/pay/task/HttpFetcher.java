package com.qihoo.gamecenter.sdk.pay.task;

import com.qihoo.gamecenter.sdk.common.http.RequestClient;
import com.qihoo.gamecenter.sdk.common.util.Crypto;

import java.util.List;

/**
 * 支付页面数据的请求：GET，或以请求密钥解密应答的表单 POST
 */
class HttpFetcher {

	static String fetch(String url) {
		return RequestClient.getInstance(null).get(url);
	}

	static String fetch(List params, String url, String key) {
		return Crypto.openAnswer(RequestClient.getInstance(null).post(url, params), key);
	}
}
