package com.qihoo.gamecenter.sdk.common.config;

import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;

/**
 * 登录插件得到的用户资料：昵称（SDK 不取头像）
 */
public class UserConfig {

	public static String getAvatar() {
		return "";
	}

	public static String getNick() {
		return AccessTokenStore.getNickName();
	}
}
