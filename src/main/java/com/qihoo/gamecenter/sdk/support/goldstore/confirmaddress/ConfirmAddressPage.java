package com.qihoo.gamecenter.sdk.support.goldstore.confirmaddress;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 确认收货地址：360 网站的页面，在 SDK 界面中显示
 */
public class ConfirmAddressPage extends DetailPage {

	public ConfirmAddressPage() {
		super("goldstore/address");
	}
}
