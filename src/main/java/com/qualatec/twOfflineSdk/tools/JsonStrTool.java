package com.qualatec.twOfflineSdk.tools;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * json字符串转成键值表
 */
public class JsonStrTool {

	/**
	 * @return 顶层的键值（值转成字符串），json不合法时为空表
	 */
	public static HashMap<String, String> toMap(String json) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(json);
			for (Iterator<String> it = object.keys(); it.hasNext(); ) {
				String key = it.next();
				map.put(key, object.isNull(key) ? null : object.get(key).toString());
			}
		} catch (Exception e) {
			LogUtils.w("toMap failed:" + e.getMessage());
		}
		return map;
	}
}
