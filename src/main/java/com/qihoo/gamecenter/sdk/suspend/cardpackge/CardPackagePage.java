package com.qihoo.gamecenter.sdk.suspend.cardpackge;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 卡包：360 网站的页面，在 SDK 界面中显示
 */
public class CardPackagePage extends DetailPage {

	public CardPackagePage() {
		super("card_package");
	}
}
