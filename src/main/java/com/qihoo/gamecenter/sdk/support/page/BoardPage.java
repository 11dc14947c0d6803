package com.qihoo.gamecenter.sdk.support.page;

/**
 * 留言板：360 网站的页面，在 SDK 界面中显示
 */
public class BoardPage extends DetailPage {

	public BoardPage() {
		super("board");
	}
}
