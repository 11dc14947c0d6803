package com.qihoo.gamecenter.sdk.support.goldstore.homepage;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 金币商城：360 网站的页面，在 SDK 界面中显示
 */
public class HomePage extends DetailPage {

	public HomePage() {
		super("goldstore");
	}
}
