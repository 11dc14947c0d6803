package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;

/**
 * 随机注册的结果
 */
public abstract class RegisterCallback {

	public void onResult(RegisterResult result, Context context) {
		onRegisterResult(result, context);
	}

	public abstract void onRegisterResult(RegisterResult result, Context context);
}
