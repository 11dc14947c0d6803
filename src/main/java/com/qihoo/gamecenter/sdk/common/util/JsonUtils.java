package com.qihoo.gamecenter.sdk.common.util;

import org.json.JSONObject;

/**
 * JSON 解析，不是 JSON 时为 null
 */
public class JsonUtils {

	public static JSONObject parse(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}
}
