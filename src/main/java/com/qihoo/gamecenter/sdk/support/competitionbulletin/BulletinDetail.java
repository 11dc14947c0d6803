package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 公告详情：360 网站的页面，在 SDK 界面中显示
 */
public class BulletinDetail extends DetailPage {

	public BulletinDetail() {
		super("bulletin_detail");
	}
}
