/*
 * Performs an account-and-password login. runInBackground builds the login URL from the stored
 * LoginInfo and intent, fetches it, and parses the reply with PrefUtils.parseResponse. It marks
 * content with server_code "a" and returns the response string for BaseLoginTask to deliver.
 */
package com.qihoo.gamecenter.sdk.silentlogin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.login.plugin.logic.UrlBuilder;
import com.qihoo.gamecenter.sdk.login.plugin.util.HttpResult;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;
import com.qihoo.gamecenter.sdk.http.agent.HttpServerAgentImplWrap;

public class PasswordLoginTask extends BaseLoginTask {

	private LoginInfo loginParams;

	public PasswordLoginTask(Context context, Intent intent, LoginInfo loginParams) {
		super(context, intent);
		this.loginParams = loginParams;

	}

	@Override
	protected String runInBackground(String... params) {
		String url = UrlBuilder.buildLoginUrl(context, loginParams, intent);
		Logger.debug("silentLogTag", "账号密码登录   url = " + url);
		String res = HttpServerAgentImplWrap.fetchLoginInfo(context, url, 1);
		String logTag = "Silent_GetLoginCookieTask";
		Logger.debug(logTag, "res = " + res);
		HttpResult result = PrefUtils.parseResponse(logTag, context, res, url);
		// Tagging is best effort: any failure, such as a missing content object, is ignored and
		// the result is returned untagged.
		try {
			result.json.getJSONObject("content").put("server_code", "a");
		} catch (Throwable e) {
		}
		return result.toResponseString();
	}
}
