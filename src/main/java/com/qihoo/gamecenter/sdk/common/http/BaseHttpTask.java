package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

/**
 * 另一套钩子名称的 HTTP 任务：buildParams（POST）、getUrlWithParams 或 buildRequest（GET 地址）、
 * parseJson 或 parseResponse（解析）、getArg；请求与解密同 common.task.BaseHttpTask
 */
public abstract class BaseHttpTask extends com.qihoo.gamecenter.sdk.common.task.BaseHttpTask {

	public interface TaskCallback<T> extends com.qihoo.gamecenter.sdk.common.task.BaseHttpTask.TaskCallback<T> {
	}

	protected Intent intent;
	protected String secretKey;

	public BaseHttpTask(Context context, com.qihoo.gamecenter.sdk.common.task.BaseHttpTask.TaskCallback callback,
			boolean post) {
		super(context, callback, post);
	}

	@Override
	protected Map getParams(Context context, String... params) {
		Map map = buildParams(context, params);
		if (secretKey != null) {
			requestKey = secretKey;
		}
		return map;
	}

	@Override
	protected String getLocalParams(Context context, String... params) {
		return getUrlWithParams(context, params);
	}

	protected Map buildParams(Context context, String... params) {
		return null;
	}

	protected String getUrlWithParams(Context context, String... params) {
		return buildRequest(context, params);
	}

	protected String buildRequest(Context context, String... params) {
		return null;
	}

	@Override
	protected Object parseResult(JSONObject json) {
		return parseJson(json);
	}

	protected Object parseJson(JSONObject json) {
		return parseResponse(json);
	}

	protected boolean isLoginRequired() {
		return isSignRequired();
	}

	protected boolean isSignRequired() {
		return false;
	}

	protected String getArg(int index, String... params) {
		return getParam(index, params);
	}
}
