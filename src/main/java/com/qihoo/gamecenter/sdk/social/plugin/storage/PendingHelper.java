package com.qihoo.gamecenter.sdk.social.plugin.storage;

/**
 * 待处理的好友请求
 */
public class PendingHelper extends ServerAction {

	@Override
	protected String getPath() {
		return "friend/pending";
	}
}
