package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 邀请好友：360 网站的页面，在 SDK 界面中显示
 */
public class InviteFriendPage extends DetailPage {

	public InviteFriendPage() {
		super("invite");
	}
}
