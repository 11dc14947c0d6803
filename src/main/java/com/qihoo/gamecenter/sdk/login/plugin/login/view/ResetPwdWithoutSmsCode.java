package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;

/**
 * 登录界面的“重置密码”视图
 */
public class ResetPwdWithoutSmsCode extends LoginDialogBase {

	public ResetPwdWithoutSmsCode(Activity activity, String pkg, Intent intent, LoginViewCallback callback) {
		super(activity, intent, callback, "重置密码");
		addBackButton();
	}
}
