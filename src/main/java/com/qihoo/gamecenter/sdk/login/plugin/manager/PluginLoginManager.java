package com.qihoo.gamecenter.sdk.login.plugin.manager;

import com.qihoo.gamecenter.sdk.social.plugin.privacy.SocialConfig;

/**
 * 是否以插件方式登录
 */
public class PluginLoginManager {

	private static final PluginLoginManager INSTANCE = new PluginLoginManager();

	public static PluginLoginManager getInstance() {
		return INSTANCE;
	}

	public boolean isPluginLogin() {
		return SocialConfig.isPluginMode;
	}
}
