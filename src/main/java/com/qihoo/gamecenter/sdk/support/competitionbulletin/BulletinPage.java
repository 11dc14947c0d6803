package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 比赛公告：360 网站的页面，在 SDK 界面中显示
 */
public class BulletinPage extends DetailPage {

	public BulletinPage() {
		super("bulletin");
	}
}
