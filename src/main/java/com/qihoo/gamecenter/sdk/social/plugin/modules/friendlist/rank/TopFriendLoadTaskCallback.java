/*
 * Adapts a TopFriendLoadTask to RetryingRequest's callback interface: each fetchResponse call
 * delegates to the owner's requestTopFriends and returns its HttpResult.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.rank;

import com.qihoo.gamecenter.sdk.login.plugin.util.HttpResult;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.RetryingRequest;

class TopFriendLoadTaskCallback implements RetryingRequest.RequestCallback {
    final TopFriendLoadTask owner;

    TopFriendLoadTaskCallback(TopFriendLoadTask o) {
        owner = o;
    }

    @Override
    public HttpResult fetchResponse() {
        return owner.requestTopFriends();
    }
}
