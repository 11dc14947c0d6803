/*
 * Logs in with a QT credential parsed from the intent. The constructor stores the encoded cookie
 * in AccountStorage before the task runs. runInBackground fetches the QT login URL, and convertRet
 * reshapes the reply and records success in qtLoginSucceeded. deliverResult then reports to the
 * callback and clears the saved cookies if the login did not succeed; the flag is written on the
 * worker thread before it is read there on the UI thread.
 */
package com.qihoo.gamecenter.sdk.silentlogin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.login.plugin.logic.UrlBuilder;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginParamParser;
import com.qihoo.gamecenter.sdk.http.agent.HttpServerAgentImplWrap;
import com.qihoo.gamecenter.sdk.silentlogin.AccountStorage;

import org.json.JSONObject;

public class QtLoginTask extends BaseLoginTask {

	/**
	 * Set to true only in convertRet when errno is 0, so it stays false for replies that cannot be
	 * parsed.
	 */
	private boolean qtLoginSucceeded = false;

	public QtLoginTask(Context context,Intent intent,LoginInfo loginParams, String encodeCookie) {
		super(context,intent);
		
		// Only the log line is guarded; setCookie runs whether or not encodeCookie is null.
		if (encodeCookie != null) {
			Logger.debug("SLoginByQTTask", "cookie is: ", "***");
		}
		AccountStorage.setCookie(context, encodeCookie);

	}

	@Override
	protected String runInBackground(String... params) {
		String url = UrlBuilder.buildQtLoginUrl(context,LoginParamParser.parseQt(intent));
		Logger.debug("silentLogTag", "使用QT登录   url=" + url);
		Logger.debug("SLoginByQTTask", "url: " + url);
		String res = HttpServerAgentImplWrap.fetchLoginInfo(context, url, 1);
		Logger.debug("SLoginByQTTask", "svr ret :" + res);
		Logger.debug("SLoginByQTTask", "server ret qt = ", AccountStorage.getQt(context));
		return convertRet(res);
	}

	@Override
	protected void deliverResult(String result) {
		super.deliverResult(result);
		if (!qtLoginSucceeded) {
			// 登录未成功时重置保存的 cookie
			AccountStorage.setCookies(context, null);
		}
	}

	/**
	 * 在返回结果中写入 server_code，成功时把 data 改名为 user
	 */
	protected String convertRet(String ret)

	{
		try {
			JSONObject retJs = new JSONObject(ret);
			JSONObject jsonObject = retJs.getJSONObject("content");
			jsonObject.put("server_code", "a");
			// A missing errno counts as -1, a failure. For example,
			// {"content":{"errno":0,"data":{...}}} becomes
			// {"content":{"errno":0,"server_code":"a","user":{...}}}.
			int error = jsonObject.optInt("errno", -1);
			if (error == 0) {
				qtLoginSucceeded = true;
				JSONObject data = jsonObject.getJSONObject("data");
				jsonObject.remove("data");
				jsonObject.put("user", data);
			}
			ret = retJs.toString();
		} catch (Exception e) {
			Logger.error("SLoginByQTTask", "convert ret err!", e);
		}
		Logger.debug("SLoginByQTTask", "convert ret: " + ret);
		return ret;
	}
}
