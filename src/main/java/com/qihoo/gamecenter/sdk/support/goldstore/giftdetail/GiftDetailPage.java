package com.qihoo.gamecenter.sdk.support.goldstore.giftdetail;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 礼品详情：360 网站的页面，在 SDK 界面中显示
 */
public class GiftDetailPage extends DetailPage {

	public GiftDetailPage() {
		super("goldstore/gift_detail");
	}
}
