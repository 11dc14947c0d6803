package com.qihoo.gamecenter.sdk.social.plugin;

import com.qihoo.gamecenter.sdk.login.plugin.LoginEnum;

/**
 * 社交插件的文字，即登录插件的文字表
 */
public class StringResolver {

	public enum Key {
		network_not_connected
	}

	public static String resolve(Key key) {
		return LoginEnum.getString(LoginEnum.StringKey.valueOf(key.name()));
	}
}
