package com.qihoo.gamecenter.sdk.social.plugin.storage;

import android.content.Context;

/**
 * 通讯录好友请求列表
 */
public class PhoneRequestHelper extends ServerAction {

	public PhoneRequestHelper(Context context) {
	}

	@Override
	protected String getPath() {
		return "friend/phone_request";
	}
}
