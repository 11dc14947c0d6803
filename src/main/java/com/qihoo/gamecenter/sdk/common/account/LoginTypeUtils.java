package com.qihoo.gamecenter.sdk.common.account;

/**
 * 账号类型：1 邮箱，2 手机号，0 用户名
 */
public class LoginTypeUtils {

	public static int getAccountType(String account) {
		if (account == null) {
			return 0;
		}
		if (account.contains("@")) {
			return 1;
		}
		return account.matches("1\\d{10}") ? 2 : 0;
	}
}
