package com.qihoo.gamecenter.sdk.pay.util;

/**
 * 下单请求的 st：类型加时间戳
 */
public class StGenerator {

	public static String generate(String type) {
		return type + Long.toHexString(System.currentTimeMillis());
	}
}
