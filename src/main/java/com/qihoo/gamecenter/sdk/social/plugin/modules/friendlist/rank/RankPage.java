package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.rank;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.common.SdkContext;

/**
 * 527 排行榜：页面即 FriendRankControl
 */
public class RankPage implements LoginModule.LoginListener {

	@Override
	public void run(SdkContext context, Intent intent) {
		((ActivityCallback) context).setActivityControl(new FriendRankControl(context, intent));
	}
}
