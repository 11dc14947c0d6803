package com.qihoo.gamecenter.sdk.support.share3rd;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 分享：360 网站的页面，在 SDK 界面中显示
 */
public class ShareDialog extends DetailPage {

	public ShareDialog() {
		super("share");
	}
}
