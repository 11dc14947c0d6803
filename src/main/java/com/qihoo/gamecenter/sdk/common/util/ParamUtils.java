package com.qihoo.gamecenter.sdk.common.util;

import java.util.Map;

/**
 * 参数表拼成 k=v&k=v
 */
public class ParamUtils {

	public static String toQueryString(Map params) {
		StringBuilder sb = new StringBuilder();
		for (Object entry : params.entrySet()) {
			Map.Entry e = (Map.Entry) entry;
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
