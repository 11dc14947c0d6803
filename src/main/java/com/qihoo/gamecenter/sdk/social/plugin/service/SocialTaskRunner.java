package com.qihoo.gamecenter.sdk.social.plugin.service;

import android.content.Context;

import com.qihoo.gamecenter.sdk.social.plugin.privacy.PrivacySetter;

/**
 * 登录后的社交后台任务：未同步的隐私设置上传到服务器
 */
public class SocialTaskRunner {

	private final Context context;

	private SocialTaskRunner(Context context) {
		this.context = context.getApplicationContext();
	}

	public static SocialTaskRunner getInstance(Context context) {
		return new SocialTaskRunner(context);
	}

	public void start() {
		if (PrivacySetter.getInstance().isNeedSync(context)) {
			PrivacySetter.getInstance().uploadPrivacySettings(context);
		}
	}
}
