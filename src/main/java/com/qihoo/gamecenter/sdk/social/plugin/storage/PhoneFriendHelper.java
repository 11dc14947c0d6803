package com.qihoo.gamecenter.sdk.social.plugin.storage;

import android.content.Context;

/**
 * 按手机号查找好友
 */
public class PhoneFriendHelper extends ServerAction {

	public PhoneFriendHelper(Context context) {
	}

	@Override
	protected String getPath() {
		return "friend/phone";
	}
}
