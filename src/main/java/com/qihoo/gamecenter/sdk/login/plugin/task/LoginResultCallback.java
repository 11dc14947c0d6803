package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;

/**
 * 社交服务器登录的结果
 */
public interface LoginResultCallback {
	void onLoginResult(String res, Context callbackContext);
}
