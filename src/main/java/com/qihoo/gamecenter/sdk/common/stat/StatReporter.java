package com.qihoo.gamecenter.sdk.common.stat;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.Logger;

import java.util.Map;

/**
 * 统计事件，记入日志
 */
public class StatReporter {

	public static void onEvent(Context context, String event) {
		onEvent(context, event, null);
	}

	public static void onEventWithParams(Context context, String event, Map params) {
		onEvent(context, event, params);
	}

	public static java.util.HashMap<String, String> buildParams(String[] keys, String[] values) {
		java.util.HashMap<String, String> params = new java.util.HashMap<String, String>();
		for (int i = 0; i < keys.length && i < values.length; i++) {
			params.put(keys[i], values[i]);
		}
		return params;
	}

	public static void onEvent(Context context, String event, Map params) {
		Logger.log("StatReporter", event, params == null ? "" : " " + params);
	}
}
