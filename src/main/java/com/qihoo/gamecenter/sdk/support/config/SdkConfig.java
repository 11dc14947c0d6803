package com.qihoo.gamecenter.sdk.support.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 系统消息的开关与查询间隔（毫秒），取自用户配置（UserConfigTask 的结果）
 */
public class SdkConfig {

	/** 保存用户配置中系统消息的开关与查询间隔 */
	public static void update(Context context, UserConfigTask.UserConfig config) {
		prefs(context).edit().putBoolean("message_enabled", config.isShowMessage())
				.putLong("message_min_interval", config.getMessageMinInterval() / 1000)
				.putLong("message_max_interval", config.getMessageMaxInterval() / 1000).commit();
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("qihoo_user_config", Context.MODE_PRIVATE);
	}

	public static boolean isSystemMessageEnabled(Context context) {
		return prefs(context).getBoolean("message_enabled", true);
	}

	public static long getQueryIntervalMin(Context context) {
		return prefs(context).getLong("message_min_interval", 60) * 1000;
	}

	public static long getQueryIntervalMax(Context context) {
		return prefs(context).getLong("message_max_interval", 300) * 1000;
	}
}
