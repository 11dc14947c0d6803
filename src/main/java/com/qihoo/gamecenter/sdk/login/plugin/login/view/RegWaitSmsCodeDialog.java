package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;

/**
 * 登录界面的“输入短信验证码”视图
 */
public class RegWaitSmsCodeDialog extends LoginDialogBase {

	public RegWaitSmsCodeDialog(Activity activity, String pkg, Intent intent, LoginViewCallback callback) {
		super(activity, intent, callback, "输入短信验证码");
		addBackButton();
	}
}
