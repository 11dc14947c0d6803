package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;

/**
 * 登录界面的“手机号注册”视图
 */
public class UseOtherPhoneNumRegDialog extends LoginDialogBase {

	public UseOtherPhoneNumRegDialog(Activity activity, String pkg, Intent intent, LoginViewCallback callback) {
		super(activity, intent, callback, "手机号注册");
		addBackButton();
	}
}
