package com.qihoo.gamecenter.sdk.support.competitionbulletin;

/**
 * 比赛公告的登录状态（公告按用户取）
 */
public class BulletinManager {

	private static final BulletinManager INSTANCE = new BulletinManager();
	private boolean loggedIn;
	private String userId;

	public static BulletinManager getInstance() {
		return INSTANCE;
	}

	public void setLoginState(boolean loggedIn, String userId) {
		this.loggedIn = loggedIn;
		this.userId = userId;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}
}
