package com.qihoo.gamecenter.sdk.login.plugin;

/**
 * 登录界面交回调用方的固定结果
 */
public class LoginResult {

	public static class Code {
		/** 用户取消登录：errno -1 */
		public static final String CANCELED = "{\"errno\":-1,\"errmsg\":\"用户取消登录\"}";
	}
}
