package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.LoginDispatcher;
import com.qihoo.gamecenter.sdk.login.TaskTermination;
import com.qihoo.gamecenter.sdk.login.plugin.logic.JsonCallback;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginInfo;

import org.json.JSONObject;

/**
 * 登录（账号密码或 QT）取得 cookie；needLogin 时登录成功后再以 cookie 授权取 access_token
 */
public class PluginLoginSession extends LoginSession {

	private final LoginInfo loginInfo;
	private final JsonCallback jsonCallback;

	public PluginLoginSession(LoginInfo loginInfo, JsonCallback jsonCallback) {
		this.loginInfo = loginInfo;
		this.jsonCallback = jsonCallback;
	}

	@Override
	public void login(final boolean needLogin, final LoginCallback callback) {
		final Context context = contextProvider.getContext();
		final Intent intent = contextProvider.getIntent();
		LoginDispatcher.goLogin(context, intent, loginInfo, new TaskTermination() {
			@Override
			public void onResult(String result, Context ctx) {
				JSONObject content = JsonParser.getJSONObject(JsonParser.parse(result), "content");
				if (content != null && jsonCallback != null) {
					jsonCallback.onResult(content);
				}
				callback.onLoginResult(result, loginInfo);
				if (needLogin && JsonParser.getInt(content, "errno") == 0) {
					LoginDispatcher.goTask(context, intent, loginInfo, new TaskTermination() {
						@Override
						public void onResult(String authResult, Context ctx) {
							callback.onAuthResult(authResult);
						}
					});
				}
			}
		});
	}
}
