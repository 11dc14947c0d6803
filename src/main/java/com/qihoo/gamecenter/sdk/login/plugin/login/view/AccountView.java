package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 自动登录后的欢迎提示
 */
public class AccountView {

	private final Context context;

	private AccountView(Context context) {
		this.context = context;
	}

	public static AccountView getInstance(Context context, String pkg) {
		return new AccountView(context);
	}

	public void show(String account, String label) {
		Toast.makeText(context, "欢迎回来，" + account + "（" + label + "）", Toast.LENGTH_SHORT).show();
	}
}
