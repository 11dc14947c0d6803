package com.qihoo.gamecenter.sdk.social.plugin.storage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.http.agent.HttpServerAgentImplWrap;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils.NameValuePair2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 社交动作：以调用方 Intent 的参数（SDK 内部参数除外）与 access_token 签名请求社交服务器，
 * 应答的 content 交给回调
 */
public abstract class ServerAction implements LoginModule.Action {

	private static final List<String> INTERNAL = Arrays.asList("function_code", "callback_id", "is_in_sdk_call",
			"screen_orientation", "must_execute_callback");

	/** 社交服务器上的路径，如 "friend/list" */
	protected abstract String getPath();

	@Override
	public void start(final Context context, final Intent intent, final IDispatcherCallback callback) {
		final String url = buildUrl(context, intent);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = HttpServerAgentImplWrap.fetchResult(context, url);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onFinished(result);
					}
				});
			}
		}).start();
	}

	private String buildUrl(Context context, Intent intent) {
		List<NameValuePair2> head = new ArrayList<NameValuePair2>();
		head.add(new NameValuePair2("appid", DeviceInfo.getAppId(context)));
		head.add(new NameValuePair2("nonce", PrefUtils.createNonce()));
		List<NameValuePair2> signed = new ArrayList<NameValuePair2>();
		signed.add(new NameValuePair2("access_token", AccessTokenStore.getAccessToken()));
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				if (!INTERNAL.contains(key) && (value instanceof String || value instanceof Number)) {
					signed.add(new NameValuePair2(key, String.valueOf(value)));
				}
			}
		}
		return PrefUtils.buildSignedUrl("https://social.example/11/" + getPath() + "?", head, signed, signed,
				PrefUtils.getSecret());
	}
}
