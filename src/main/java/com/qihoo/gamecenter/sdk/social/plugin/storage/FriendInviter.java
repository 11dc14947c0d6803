package com.qihoo.gamecenter.sdk.social.plugin.storage;

import android.content.Context;

/**
 * 邀请好友
 */
public class FriendInviter extends ServerAction {

	public FriendInviter(Context context) {
	}

	@Override
	protected String getPath() {
		return "friend/invite";
	}
}
