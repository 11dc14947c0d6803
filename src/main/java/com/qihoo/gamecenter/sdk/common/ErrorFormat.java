package com.qihoo.gamecenter.sdk.common;

/**
 * 错误结果的 JSON 模板，%s 为错误信息
 */
public class ErrorFormat {
	public static final String FORMAT = "{\"errno\":-1,\"errmsg\":\"%s\"}";
}
