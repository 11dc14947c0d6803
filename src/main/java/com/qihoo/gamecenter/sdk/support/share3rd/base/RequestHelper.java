package com.qihoo.gamecenter.sdk.support.share3rd.base;

import android.content.Context;

import com.qihoo.gamecenter.sdk.social.plugin.privacy.HttpClient2;

/**
 * 执行一次请求，即社交插件的 HttpClient2.execute
 */
public class RequestHelper {

	public interface Request {
		String perform();
	}

	public static String request(Context context, final Request request) {
		return HttpClient2.execute(context, new HttpClient2.RequestSupplier() {
			@Override
			public String get() {
				return request.perform();
			}
		});
	}
}
