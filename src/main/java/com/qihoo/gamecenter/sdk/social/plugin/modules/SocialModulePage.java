package com.qihoo.gamecenter.sdk.social.plugin.modules;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 社交：360 网站的页面，在 SDK 界面中显示
 */
public class SocialModulePage extends DetailPage {

	public SocialModulePage() {
		super("social");
	}
}
