package com.qihoo.gamecenter.sdk.support.goldstore.exchangelog;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 兑换记录：360 网站的页面，在 SDK 界面中显示
 */
public class ExchangeLogPage extends DetailPage {

	public ExchangeLogPage() {
		super("goldstore/exchange_log");
	}
}
