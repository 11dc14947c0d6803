package com.qihoo.gamecenter.sdk.common.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.http.RequestClient;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;

/**
 * 以 access_token 取当前用户的信息（其中 rd 为浏览器登录用的一次性凭据），应答原文在主线程交回
 */
public class UserInfoRequest {

	private final Context context;

	public UserInfoRequest(Context context) {
		this.context = context;
	}

	protected String getUrl() {
		return "https://api.games.example/10/user/userinfo?access_token=" + AccessTokenStore.getAccessToken();
	}

	public void execute(final ResponseCallback callback) {
		final String url = getUrl();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = RequestClient.getInstance(context).request(url, null);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onResponse(response, context);
					}
				});
			}
		}).start();
	}
}
