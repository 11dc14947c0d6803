package com.qihoo.gamecenter.sdk.support.gameunionplugin;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 游戏联盟：360 网站的页面，在 SDK 界面中显示
 */
public class GameUnionPage extends DetailPage {

	public GameUnionPage() {
		super("game_union");
	}
}
