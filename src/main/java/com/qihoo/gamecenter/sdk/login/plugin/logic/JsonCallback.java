package com.qihoo.gamecenter.sdk.login.plugin.logic;

import org.json.JSONObject;

/**
 * 可取消的 JSON 结果回调
 */
public abstract class JsonCallback {

	private volatile boolean cancelled;

	public void onResult(JSONObject result) {
		onJsonResult(result);
	}

	public void onJsonResult(JSONObject result) {
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
