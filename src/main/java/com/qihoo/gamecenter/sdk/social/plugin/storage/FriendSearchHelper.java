package com.qihoo.gamecenter.sdk.social.plugin.storage;

import android.content.Context;

/**
 * 搜索好友
 */
public class FriendSearchHelper extends ServerAction {

	public FriendSearchHelper(Context context) {
	}

	@Override
	protected String getPath() {
		return "friend/search";
	}
}
