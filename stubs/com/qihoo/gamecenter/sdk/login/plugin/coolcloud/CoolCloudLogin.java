/*
 * Stand-in for the Coolpad "CoolCloud" account login: never enabled, so every login takes the 360 path.
 */
package com.qihoo.gamecenter.sdk.login.plugin.coolcloud;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.SdkContext;

public class CoolCloudLogin {

	private static final CoolCloudLogin INSTANCE = new CoolCloudLogin();

	public static CoolCloudLogin getInstance() {
		return INSTANCE;
	}

	public boolean isEnabled() {
		return false;
	}

	public void prepare(Context context) {
	}

	public int getFunctionCode() {
		return 0;
	}

	public void login(SdkContext context, Intent intent) {
	}
}
