package com.qualatec.twOfflineSdk.tools;

public class StringUtils {
	/**
	 * 字符串不为null且不为空
	 */
	public static boolean isStrValid(String str) {
		return str != null && str.length() > 0;
	}
}
