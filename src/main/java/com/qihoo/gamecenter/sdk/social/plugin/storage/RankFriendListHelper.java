package com.qihoo.gamecenter.sdk.social.plugin.storage;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.social.plugin.cache.RankCache;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 522 排行数据：RankFriendListTask 请求排行，结果交给回调并缓存
 */
public class RankFriendListHelper implements LoginModule.Action {

	/** 排行缓存的键：好友或应用排行，加上排序与起始位置 */
	public static class RankKeyResolver {
		public static String getCacheKey(Intent intent) {
			return (intent.getBooleanExtra("fetch_platform_friends", false) ? "friends" : "app") + "_"
					+ intent.getStringExtra("topnid") + "_" + intent.getStringExtra("orderby") + "_"
					+ intent.getStringExtra("start");
		}
	}

	final Context context;
	String desKey;

	public RankFriendListHelper(Context context) {
		this.context = context;
	}

	@Override
	public void start(Context context, Intent intent, IDispatcherCallback callback) {
		new RankFriendListTask(this, intent, callback).execute();
	}

	/**
	 * 记下自己的名次与分数（data.self）
	 */
	static void processResponse(Context context, JSONObject payload) {
		JSONObject data = payload.optJSONObject("data");
		JSONObject self = data == null ? null : data.optJSONObject("self");
		if (self != null) {
			RankCache.save(context, "self", self.toString());
		}
	}

	/**
	 * 只保留合并排行 data.all，作为 {"data": all}
	 */
	String extractRankList(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			JSONObject data = json.getJSONObject("data");
			if (data != null) {
				JSONArray rankAll = data.optJSONArray("all");
				if (rankAll != null) {
					JSONObject newObj = new JSONObject();
					newObj.put("data", rankAll);
					return newObj.toString();
				}
			}
		} catch (Exception ex) {
		}
		return jsonString;
	}
}
