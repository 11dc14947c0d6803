package com.qihoo.gamecenter.sdk.login.plugin.login;

/**
 * 登录参数。登录方式：2 账号密码，4 QT
 */
public class LoginInfo {

	private static String version;

	private boolean autoLogin;
	private int loginType;
	private String account;
	private String password;
	private String qt;

	public static void setVersion(String ver) {
		version = ver;
	}

	public static String getVersion() {
		return version;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getLoginType() {
		return loginType;
	}

	public int getLoginMethod() {
		return loginType;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setQt(String qt) {
		this.qt = qt;
	}

	public String getQtToken() {
		return qt;
	}
}
