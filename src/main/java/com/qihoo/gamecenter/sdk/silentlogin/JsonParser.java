package com.qihoo.gamecenter.sdk.silentlogin;

import org.json.JSONObject;

/**
 * 容错的 JSON 读取：缺失时 getInt 为 -1（0 表示成功），getString 为 ""
 */
class JsonParser {

	static JSONObject parse(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}

	static JSONObject getJSONObject(JSONObject obj, String key) {
		return obj == null ? null : obj.optJSONObject(key);
	}

	static int getInt(JSONObject obj, String key) {
		return obj == null ? -1 : obj.optInt(key, -1);
	}

	static String getString(JSONObject obj, String key) {
		return obj == null ? "" : obj.optString(key, "");
	}
}
