package com.qihoo.gamecenter.sdk.support.share3rd.base;

import android.content.Context;

import com.qihoo.gamecenter.sdk.social.plugin.privacy.RetryingRequest;

/**
 * 执行一次请求，即社交插件的 RetryingRequest.execute
 */
public class RequestHelper {

	public interface Request {
		String perform();
	}

	public static String request(Context context, final Request request) {
		return RetryingRequest.execute(context, new RetryingRequest.RequestSupplier() {
			@Override
			public String get() {
				return request.perform();
			}
		});
	}
}
