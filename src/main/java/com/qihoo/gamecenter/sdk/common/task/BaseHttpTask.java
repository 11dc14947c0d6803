package com.qihoo.gamecenter.sdk.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.http.RequestClient;
import com.qihoo.gamecenter.sdk.common.util.Crypto;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 支付插件的 HTTP 任务，以 execute(String[]) 启动：post 为 true 时把 getParams 的参数 POST 到 getUrl()，
 * 否则 GET getLocalParams 给出的地址（为空时 getUrl()）。设了本次请求的密钥（key、requestKey 或 sessionKey）时，
 * 应答以它解密；解析结果在主线程交给回调
 */
public abstract class BaseHttpTask extends AsyncTask<String, Void, Object> {

	public interface TaskCallback<T> {
		void onResult(int resultCode, String resultMsg, T result);
	}

	protected final Context context;
	protected final TaskCallback callback;
	private final boolean post;
	protected String key;
	protected String requestKey;
	protected String sessionKey;
	private int resultCode = -1;
	private String resultMsg = "";

	public BaseHttpTask(Context context, TaskCallback callback, boolean post) {
		this.context = context;
		this.callback = callback;
		this.post = post;
	}

	protected abstract String getUrl();

	protected String getLocalParams(Context context, String... params) {
		return buildRequestBody(context, params);
	}

	protected Map getParams(Context context, String... params) {
		return buildRequestParams(context, params);
	}

	protected String buildRequestBody(Context context, String... params) {
		return null;
	}

	protected Map buildRequestParams(Context context, String... params) {
		return null;
	}

	protected Object parseResult(JSONObject json) {
		return parseResponse(json);
	}

	protected Object parseResponse(JSONObject json) {
		return null;
	}

	protected boolean needsSign() {
		return needEncrypt();
	}

	protected boolean needEncrypt() {
		return false;
	}

	protected String getParam(int index, String... params) {
		return params != null && index < params.length ? params[index] : null;
	}

	@Override
	protected Object doInBackground(String... params) {
		String response;
		RequestClient client = RequestClient.getInstance(context);
		if (post) {
			Map map = getParams(context, params);
			if (map == null) {
				resultMsg = "参数错误";
				return null;
			}
			ArrayList<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
			for (Object entry : map.entrySet()) {
				Map.Entry e = (Map.Entry) entry;
				form.add(new BasicNameValuePair(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
			}
			response = client.post(getUrl(), form, null);
		} else {
			String url = getLocalParams(context, params);
			response = client.request(url != null ? url : getUrl(), null);
		}
		String secret = key != null ? key : requestKey != null ? requestKey : sessionKey;
		response = Crypto.openAnswer(response, secret);
		try {
			JSONObject json = new JSONObject(response);
			resultCode = json.optInt("error_code", json.optInt("errno", -1));
			resultMsg = json.optString("error_msg", json.optString("errmsg", ""));
			return parseResult(json);
		} catch (Exception e) {
			resultMsg = "网络异常";
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null) {
			callback.onResult(resultCode, resultMsg, result);
		}
	}
}
