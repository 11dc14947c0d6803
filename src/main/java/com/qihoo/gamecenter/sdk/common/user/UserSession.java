package com.qihoo.gamecenter.sdk.common.user;

import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;

/**
 * 当前用户（即登录会话的 qid 与登录状态）
 */
public class UserSession {

	public static String getUserId() {
		return AccessTokenStore.getQid();
	}

	public static void setLoggedIn(boolean loggedIn) {
		AccessTokenStore.setLoggedIn(loggedIn);
	}
}
