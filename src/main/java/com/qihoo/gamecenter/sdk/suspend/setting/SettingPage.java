package com.qihoo.gamecenter.sdk.suspend.setting;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 设置：360 网站的页面，在 SDK 界面中显示
 */
public class SettingPage extends DetailPage {

	public SettingPage() {
		super("setting");
	}
}
