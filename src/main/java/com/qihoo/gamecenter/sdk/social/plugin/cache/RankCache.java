package com.qihoo.gamecenter.sdk.social.plugin.cache;

import android.content.Context;

/**
 * 排行应答的缓存，按请求的键保存
 */
public class RankCache {

	private static android.content.SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("qihoo_rank_cache", Context.MODE_PRIVATE);
	}

	public static void clear(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}

	public static void save(Context context, String key, String json) {
		prefs(context).edit().putString(key, json).commit();
	}

	public static String get(Context context, String key) {
		return prefs(context).getString(key, null);
	}
}
