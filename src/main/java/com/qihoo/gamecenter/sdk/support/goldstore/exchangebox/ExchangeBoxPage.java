package com.qihoo.gamecenter.sdk.support.goldstore.exchangebox;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 兑换箱：360 网站的页面，在 SDK 界面中显示
 */
public class ExchangeBoxPage extends DetailPage {

	public ExchangeBoxPage() {
		super("goldstore/exchange_box");
	}
}
