package com.qihoo.gamecenter.sdk.silentlogin;

/**
 * 随机注册结果：code 为 0 表示成功
 */
public class RegisterResult {
	public int code;
	public String message;
	public String account;
	public String password;
}
