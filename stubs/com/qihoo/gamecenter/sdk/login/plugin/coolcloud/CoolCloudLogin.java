package com.qihoo.gamecenter.sdk.login.plugin.coolcloud;

/**
 * Stand-in for the Coolpad "CoolCloud" account login: never enabled, so every login takes the 360 path.
 */
public class CoolCloudLogin {

	private static final CoolCloudLogin INSTANCE = new CoolCloudLogin();

	public static CoolCloudLogin getInstance() {
		return INSTANCE;
	}

	public boolean isEnabled() {
		return false;
	}
}
