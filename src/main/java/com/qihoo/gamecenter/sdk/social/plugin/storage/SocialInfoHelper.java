package com.qihoo.gamecenter.sdk.social.plugin.storage;

import android.content.Context;

/**
 * 用户的社交信息
 */
public class SocialInfoHelper extends ServerAction {

	public SocialInfoHelper(Context context) {
	}

	@Override
	protected String getPath() {
		return "user/social_info";
	}
}
