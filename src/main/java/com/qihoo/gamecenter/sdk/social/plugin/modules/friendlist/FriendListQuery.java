package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

import com.qihoo.gamecenter.sdk.social.plugin.storage.ServerAction;

/**
 * 某个用户（Intent 的 qid）的好友列表
 */
public class FriendListQuery extends ServerAction {

	public FriendListQuery(String qid, String type) {
	}

	@Override
	protected String getPath() {
		return "friend/query";
	}
}
