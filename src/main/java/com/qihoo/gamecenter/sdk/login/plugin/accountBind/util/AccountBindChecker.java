package com.qihoo.gamecenter.sdk.login.plugin.accountBind.util;

import android.content.Context;

/**
 * 设备或账号是否已绑定手机（绑定后不再显示绑定引导）
 */
public class AccountBindChecker {

	private static boolean isBound(Context context, String key) {
		return context.getSharedPreferences("qihoo_account_bind", Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static boolean isDeviceBound(Context context) {
		return isBound(context, "device");
	}

	public static boolean isAccountBound(Context context, String qid) {
		return isBound(context, "qid_" + qid);
	}
}
