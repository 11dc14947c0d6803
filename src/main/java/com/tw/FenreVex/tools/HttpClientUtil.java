package com.tw.FenreVex.tools;

import com.qualatec.twOfflineSdk.net.RequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP POST，交给计费SDK的RequestHelper；失败时返回null
 */
public class HttpClientUtil {

	/**
	 * 表单POST，值可以为null
	 */
	public static String post(String url, Map<String, String> form) {
		return RequestHelper.sendPostRequest(url, new HashMap<String, String>(form));
	}

	/**
	 * 原样POST请求体
	 */
	public static String post(String url, String body) {
		return RequestHelper.sendPostRequest(url, body);
	}
}
