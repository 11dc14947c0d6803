package com.qihoo.gamecenter.sdk.login.plugin.util;

import org.json.JSONObject;

/**
 * 解析后的服务器应答：code 为 errno，json 为应答对象，body 为原文
 */
public class HttpResult {
	public int code;
	public JSONObject json;
	public String body;

	public String toResponseString() {
		return json != null ? json.toString() : body;
	}

	@Override
	public String toString() {
		return "HttpResult{code=" + code + ", body=" + body + "}";
	}
}
