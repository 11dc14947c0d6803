package com.qihoo.gamecenter.sdk.support.competitionbulletin;

/**
 * 比赛公告的显示：未登录时不显示
 */
public class BulletinController {

	private static final BulletinController INSTANCE = new BulletinController();
	private boolean loggedIn;

	public static BulletinController getInstance() {
		return INSTANCE;
	}

	public void setLoginState(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
}
