package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend.record;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 邀请记录：360 网站的页面，在 SDK 界面中显示
 */
public class InviteRecordPage extends DetailPage {

	public InviteRecordPage() {
		super("invite_record");
	}
}
