package com.qihoo.gamecenter.sdk.login.plugin.util;

import org.json.JSONObject;

/**
 * 解析后的服务器应答：code 为 errno，json 为应答对象，body 为原文
 */
public class HttpResult {
	public int code;
	public JSONObject json;
	public String body;
	/** 未经处理的应答原文 */
	public String rawBody;
	/** 解析出的应答对象（无法解析时为 null） */
	public JSONObject payload;

	/**
	 * 当前的应答内容：json 修改后为修改后的文本
	 */
	public String getContent() {
		return json != null ? json.toString() : body;
	}

	public String toResponseString() {
		return json != null ? json.toString() : body;
	}

	@Override
	public String toString() {
		return "HttpResult{code=" + code + ", body=" + body + "}";
	}
}
