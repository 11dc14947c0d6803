package com.qihoo.gamecenter.sdk.social.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.social.plugin.initializer.SocialInitializer;

/**
 * 登录插件的回调：登录（257）与切换账号（258）的结果先经社交插件初始化，再交给调用方
 */
public class CallbackWrapper implements IDispatcherCallback {

	private final Context context;
	private final int functionCode;
	private final IDispatcherCallback callback;

	public CallbackWrapper(Object context, Intent param, int functionCode, IDispatcherCallback callback) {
		this.context = ((Context) context).getApplicationContext();
		this.functionCode = functionCode;
		this.callback = callback;
	}

	@Override
	public void onFinished(String data) {
		if (functionCode == 257 || functionCode == 258) {
			data = SocialInitializer.initFromLoginResult(context, data);
		}
		callback.onFinished(data);
	}
}
