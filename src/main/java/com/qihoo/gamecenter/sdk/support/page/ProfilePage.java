package com.qihoo.gamecenter.sdk.support.page;

/**
 * 个人资料：360 网站的页面，在 SDK 界面中显示
 */
public class ProfilePage extends DetailPage {

	public ProfilePage() {
		super("profile");
	}
}
