package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;

/**
 * 登录界面的“找回密码”视图
 */
public class FindPasswordDialog extends LoginDialogBase {

	public FindPasswordDialog(Activity activity, String pkg, Intent intent, LoginViewCallback callback) {
		super(activity, intent, callback, "找回密码");
		addBackButton();
	}
}
