package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.app.Activity;
import android.content.Context;

/**
 * 登录界面打开时记下调用的应用与时间
 */
public class LoginManager {

	private final Activity activity;

	private LoginManager(Activity activity) {
		this.activity = activity;
	}

	public static LoginManager getInstance(Activity activity) {
		return new LoginManager(activity);
	}

	public void saveData() {
		activity.getSharedPreferences("qihoo_login_state", Context.MODE_PRIVATE).edit()
				.putString("login_package", activity.getPackageName())
				.putLong("login_open_time", System.currentTimeMillis()).commit();
	}
}
