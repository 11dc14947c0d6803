package com.qihoo.gamecenter.sdk.login.plugin.logic;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.task.LoginResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.social.plugin.storage.ServerAction;

/**
 * 以 access_token 登录社交服务器，取得昵称、手机、隐私设置与新好友
 */
public class LoginManager {

	public static void login(Context context, LoginResultCallback callback) {
		loginWithToken(context, AccessTokenStore.getAccessToken(), AccessTokenStore.getUserId(), callback);
	}

	public static void loginWithToken(final Context context, String token, String userId,
			final LoginResultCallback callback) {
		Intent intent = new Intent().putExtra("uid", userId);
		new ServerAction() {
			@Override
			protected String getPath() {
				return "user/login";
			}
		}.start(context, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String res) {
				callback.onLoginResult(res, context);
			}
		});
	}
}
