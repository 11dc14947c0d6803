package com.qihoo.gamecenter.sdk.login.plugin.logic;

import android.content.Context;
import android.text.TextUtils;

/**
 * 账号列表的过滤与登录错误的提示文字
 */
public class LoginHelper {

	/**
	 * 空白的账号名不列出
	 */
	public static boolean isExcluded(Context context, String account) {
		return TextUtils.isEmpty(account) || TextUtils.isEmpty(account.trim());
	}

	public static String getErrorMessage(int errno, String errmsg) {
		if (!TextUtils.isEmpty(errmsg)) {
			return errmsg;
		}
		return errno < 0 ? "网络异常，请稍后重试" : "登录失败(" + errno + ")";
	}
}
