package com.qihoo.gamecenter.sdk.support.gift;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 礼包：360 网站的页面，在 SDK 界面中显示
 */
public class GiftPage extends DetailPage {

	public GiftPage() {
		super("gift");
	}
}
