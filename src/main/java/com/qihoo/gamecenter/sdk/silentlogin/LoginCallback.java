package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginInfo;

/**
 * 登录任务的结果：任务交回 onResult，登录会话再分为登录结果与授权结果
 */
public abstract class LoginCallback {

	public void onResult(String result, Context context) {
	}

	public void onLoginResult(String result, LoginInfo loginInfo) {
	}

	public void onAuthResult(String result) {
	}
}
