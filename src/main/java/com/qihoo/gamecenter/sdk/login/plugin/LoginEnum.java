package com.qihoo.gamecenter.sdk.login.plugin;

/**
 * 登录插件的文字
 */
public class LoginEnum {

	public enum StringKey {
		network_not_connected("网络未连接，请检查网络设置"),
		login_parent_guardianship_tip("家长监护"),
		user360("360账号");

		final String text;

		StringKey(String text) {
			this.text = text;
		}
	}

	public static String getString(StringKey key) {
		return key.text;
	}

	public static String getValue(StringKey key) {
		return key.text;
	}
}
