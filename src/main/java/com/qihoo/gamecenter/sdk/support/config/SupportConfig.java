package com.qihoo.gamecenter.sdk.support.config;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;

/**
 * 游戏设置中下发的论坛地址（bbs_url）
 */
public class SupportConfig {

	public static String getBbsUrl(Context context) {
		return PreferenceUtils.getString(context, "bbs_url", "");
	}
}
