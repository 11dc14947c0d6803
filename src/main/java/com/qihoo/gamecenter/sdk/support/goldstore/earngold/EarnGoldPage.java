package com.qihoo.gamecenter.sdk.support.goldstore.earngold;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 赚金币：360 网站的页面，在 SDK 界面中显示
 */
public class EarnGoldPage extends DetailPage {

	public EarnGoldPage() {
		super("goldstore/earn");
	}
}
