/*
 * Sends a cookie-based authorize request. The constructor builds the authorize URL from the login
 * info and intent. runInBackground fetches that URL and tags the response's content object with
 * server_code "b", and BaseLoginTask delivers the result.
 */
package com.qihoo.gamecenter.sdk.silentlogin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.login.plugin.logic.UrlBuilder;
import com.qihoo.gamecenter.sdk.http.agent.HttpServerAgentImplWrap;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CookieAuthTask extends BaseLoginTask {

	private String authorizeUrl;

	private ArrayList params;

	public CookieAuthTask(Context context, Intent intent, LoginInfo loginParams) {
		super(context, intent);
		authorizeUrl = UrlBuilder.buildAuthorizeUrl(context, loginParams, intent);
		Logger.debug("silentLogTag", "授权 请求的url: " + authorizeUrl);
		params = new ArrayList();
		params.add(new BasicNameValuePair("authorize", "sdk_by_cookie"));
	}

	/**
	 * 在返回结果的 content 中写入 server_code
	 */
	private String addServerCode(String ret) {
		// If the reply is not JSON or has no content object, the error is logged and the reply is
		// returned unchanged, including a null reply.
		try {
			JSONObject retJs = new JSONObject(ret);
			JSONObject jsonObject = retJs.getJSONObject("content");
			jsonObject.put("server_code", "b");
			ret = retJs.toString();
		} catch (Throwable e) {
			Logger.error("SGetAccessTokenTask", "check server ret error! ", e);
		}
		return ret;
	}

	@Override
	protected String runInBackground(String... params) {
		return addServerCode(HttpServerAgentImplWrap.fetchLoginInfo(context, authorizeUrl, 3));
	}
}
