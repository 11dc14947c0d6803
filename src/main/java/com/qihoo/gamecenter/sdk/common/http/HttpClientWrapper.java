package com.qihoo.gamecenter.sdk.common.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * Apache HttpClient，用完后 shutdown 释放连接
 */
public class HttpClientWrapper extends DefaultHttpClient {

	private HttpClientWrapper(HttpParams params) {
		super(params);
	}

	public static HttpClientWrapper create(HttpParams params) {
		return new HttpClientWrapper(params);
	}

	public void shutdown() {
		getConnectionManager().shutdown();
	}
}
