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
	private boolean silentLogin;
	private boolean saveAccount;
	private String userName;
	private String gameId;
	private String token;
	private String qid;
	private String extraToken;

	public void setSilentLogin(boolean silentLogin) {
		this.silentLogin = silentLogin;
	}

	public void setSaveAccount(boolean saveAccount) {
		this.saveAccount = saveAccount;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setExtraToken(String extraToken) {
		this.extraToken = extraToken;
	}

	public static void setVersion(String ver) {
		version = ver;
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
