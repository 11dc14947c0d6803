package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;

/**
 * 登录界面的“一键登录”视图
 */
public class OneKeyLoginDlg extends LoginDialogBase {

	public OneKeyLoginDlg(Activity activity, String pkg, Intent intent, LoginViewCallback callback) {
		super(activity, intent, callback, "一键登录");
		addBackButton();
	}
}
