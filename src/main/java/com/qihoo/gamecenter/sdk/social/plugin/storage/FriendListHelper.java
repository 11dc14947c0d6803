package com.qihoo.gamecenter.sdk.social.plugin.storage;

import android.content.Context;

/**
 * 好友列表
 */
public class FriendListHelper extends ServerAction {

	public FriendListHelper(Context context) {
	}

	@Override
	protected String getPath() {
		return "friend/list";
	}
}
