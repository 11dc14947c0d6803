/*
 * Adapts RetryingRequest's callback so that each fetch runs GlobalFriendLoadTask.requestGlobalRank
 * on the task that owns it.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.rank;

import com.qihoo.gamecenter.sdk.login.plugin.util.HttpResult;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.RetryingRequest;

class RankRequestCallback implements RetryingRequest.RequestCallback {
	final GlobalFriendLoadTask task;

	RankRequestCallback(GlobalFriendLoadTask task) {
		this.task = task;
	}

	@Override
	public HttpResult fetchResponse() {
		return task.requestGlobalRank();
	}
}
