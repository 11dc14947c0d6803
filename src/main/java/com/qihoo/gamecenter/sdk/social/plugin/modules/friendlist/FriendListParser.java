package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析排行应答：data 为用户数组，或为含 data（或 all）数组的对象
 */
public class FriendListParser {

	public static FriendListResult parse(Context context, String json) {
		try {
			JSONObject root = new JSONObject(json);
			JSONArray list = root.optJSONArray("data");
			JSONObject data = root.optJSONObject("data");
			if (list == null && data != null) {
				list = data.has("data") ? data.optJSONArray("data") : data.optJSONArray("all");
			}
			if (list == null) {
				return null;
			}
			FriendListResult result = new FriendListResult();
			result.friends = new ArrayList<FriendItem>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.getJSONObject(i);
				FriendItem item = new FriendItem();
				item.uid = obj.optString("uid", obj.optString("qid"));
				item.nick = obj.optString("nick");
				item.score = obj.optString("score");
				result.friends.add(item);
			}
			result.count = result.friends.size();
			return result;
		} catch (Exception e) {
			return null;
		}
	}
}
