package com.qihoo.gamecenter.sdk.login.plugin.logic;

/**
 * 一次登录检测的结果
 */
public class LoginResult {

	private String message;
	private int errorCode;
	private boolean success;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
