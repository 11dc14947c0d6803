package com.qihoo.gamecenter.sdk.common.net;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.RequestClient;

/**
 * GET 请求，即 RequestClient.get
 */
public class ServerApi {

	private final Context context;

	private ServerApi(Context context) {
		this.context = context;
	}

	public static ServerApi getInstance(Context context) {
		return new ServerApi(context);
	}

	public String request(String url) {
		return RequestClient.getInstance(context).get(url);
	}
}
