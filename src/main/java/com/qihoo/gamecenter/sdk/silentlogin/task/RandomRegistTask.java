/*
 * Registers a new account without user input, in two network steps on a worker thread. First a
 * signed genname request asks the server for a generated name. If a name comes back, PasswordUtils
 * creates a password and RegisterUtils registers the pair. The outcome is collected in a
 * RegisterResult whose code and message come from the last step that ran. start sets the callback
 * and executes the task, and onPostExecute hands the result to deliverResult on the UI thread.
 */
package com.qihoo.gamecenter.sdk.silentlogin.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.HttpResult;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.RegisterUtils;
import com.qihoo.gamecenter.sdk.silentlogin.RegisterCallback;
import com.qihoo.gamecenter.sdk.silentlogin.RegisterResult;
import com.qihoo.gamecenter.sdk.http.agent.HttpServerAgentImplWrap;
import com.qihoo.gamecenter.sdk.silentlogin.PasswordUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 随机注册账号的异步任务
 * 
 */
public class RandomRegistTask extends AsyncTask {

	protected Context context;
	protected RegisterCallback callback;
	protected Intent intent;

	public RandomRegistTask(Context context,Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	/**
	 * 执行后台注册操作
	 */
	protected RegisterResult registerAccount(String... params) {
		// Returned with its initial fields when the signed response gives no parsed JSON.
		RegisterResult result = new RegisterResult();
		// 第一步，获取用户名

		// 参数
		List keyValuesHead = new ArrayList();

		String appid = DeviceInfo.getAppId(context);
		String nonce = PrefUtils.createNonce();

		keyValuesHead.add(new PrefUtils.NameValuePair2("appid", appid));
		keyValuesHead.add(new PrefUtils.NameValuePair2("nonce", nonce));

		List<PrefUtils.NameValuePair2> extra = new ArrayList<PrefUtils.NameValuePair2>();
		String sdkver = PrefUtils.getSdkVersion();
		// The same extra list, which holds only sdkver, is passed for both extra-parameter
		// arguments of buildSignedUrl.
		extra.add(new PrefUtils.NameValuePair2("sdkver", sdkver));

		String secret = PrefUtils.getSecret();
		String url = PrefUtils.buildSignedUrl("http://api.games.example/10/user/genname?", keyValuesHead, extra, extra, secret);

		Logger.debug("SRandomRegistTask", "appid:", appid);
		Logger.debug("SRandomRegistTask", "nonce:", nonce);
		Logger.debug("SRandomRegistTask", "sdkver:", sdkver);
		Logger.debug("SRandomRegistTask", "url:", url);

		String serverRes = HttpServerAgentImplWrap.fetchResult(context, url);

		Logger.debug("SRandomRegistTask", "serverRes: ", serverRes);

		// Parsed with the same secret that signed the request URL.
		HttpResult nameResult = PrefUtils.parseSignedResponse("SRandomRegistTask", context, serverRes, secret, url);

		if (nameResult != null && nameResult.json != null) {
			try {
				// 1.成功获取用户名
				JSONObject resp = nameResult.json;
				// errno defaults to -1 and errmsg to an empty string, so a reply without errno
				// counts as a failed name request.
				result.code = resp.optInt("errno", -1);
				result.message = resp.optString("errmsg", "");
				if (result.code == 0) {
					String account = resp.getJSONObject("data").optString("name", "");
					result.account = account;
					// A missing name leaves account empty, which skips registration and returns
					// code 0 with an empty account.
					if (!TextUtils.isEmpty(account)) {
						// 2.1生成密码，检查是否合法
						String password = PasswordUtils.generateValidPassword();
						// account is already non-empty here, so the else branch runs only when all
						// 11 password candidates failed. In that case the callback receives null
						// instead of a result.
						if(password != null && account != null){
							// 2.2注册用户名和密码
							Logger.debug("SRandomRegistTask", "account==: " + account);
							Logger.debug("SRandomRegistTask", "password==: ***");
							HttpResult regResult = RegisterUtils.register(context, account, password, "", "");

							Logger.debug("SRandomRegistTask", "register server return: ", regResult);

							if (regResult != null && regResult.json != null) {

								Logger.debug("SRandomRegistTask", "register server return json: ", regResult.json);

								// 2.3 解析返回结果
								result.code = regResult.code;
								result.password = password;
								try {
									result.message = regResult.json.optString("errmsg", "");
								} catch (Throwable e) {
									e.printStackTrace();
									Logger.debug("SRandomRegistTask", "parse register ret error: ", e);
								}
							}
						}else{
							result = null;
						}
					}
				}
			} catch (Throwable e) {
				// A parse failure keeps whatever code, message and account were written before it.
				e.printStackTrace();
				Logger.error("SRandomRegistTask", "parse genname ret error: ", e);
			}
		}
		return result;
	}

	protected void deliverResult(RegisterResult result) {
		super.onPostExecute(result);
		callback.onResult(result, context);
	}

	/**
	 * 开始执行异步任务
	 * 
	 * @param call
	 *            回调方法
	 */
	public void start(RegisterCallback call, String... params) {
		// A null call keeps any earlier callback; deliverResult calls callback without checking,
		// so the first start needs a non-null one.
		if (call != null) {
			callback = call;
		}
		execute(params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return registerAccount((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((RegisterResult) result);
	}
}
