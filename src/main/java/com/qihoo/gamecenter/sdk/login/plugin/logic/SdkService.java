package com.qihoo.gamecenter.sdk.login.plugin.logic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.account.service.QihooAccountService;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;
import com.qihoo.gamecenter.sdk.login.plugin.logic.remote.ServiceCallback;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.silentlogin.AccountStorage;
import com.qihoo.gamecenter.sdk.silentlogin.LoginCallback;
import com.qihoo.gamecenter.sdk.silentlogin.LoginSession;
import com.qihoo.gamecenter.sdk.silentlogin.PluginLoginSession;

import org.json.JSONObject;

/**
 * 执行登录：360 账号服务可用时经由它，否则由 SDK 向账号服务器登录（账号密码或 QT），
 * 成功后以 cookie 授权取得 access_token。结果为 {errno, errmsg, data:{access_token, qid}}
 */
public class SdkService {

	public static class ServiceInfo {
		public boolean supportEncrypt;
		public int appVersion;
	}

	private final Context context;
	private final Intent intent;
	private QihooAccountService accountService;
	private int lastLoginType;
	private JSONObject lastResult;

	public SdkService(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	public void setAccountService(QihooAccountService service) {
		accountService = service;
	}

	public QihooAccountService getAccountService() {
		return accountService;
	}

	public boolean isAvailable() {
		return accountService != null;
	}

	public boolean isConnected() {
		return accountService != null;
	}

	public void setServiceCallback(ServiceCallback callback) {
	}

	public ServiceInfo getServiceInfo() {
		return null;
	}

	public void setCredentials(AccountCredential credential, String account) {
	}

	public void setRetryHandler(RetryHandler handler) {
	}

	public void setServiceParams(String account, String qt, String qid) {
		AccessTokenStore.setQt(qt);
	}

	public boolean isQtLogin() {
		return lastLoginType == 4;
	}

	public boolean isServiceLogin() {
		return lastLoginType == 1;
	}

	public void reset() {
		lastLoginType = 0;
	}

	public void loginWithCache(JsonCallback callback) {
		callback.onResult(lastResult != null ? lastResult : error(-1, "没有可用的登录结果"));
	}

	public void login(final JsonCallback callback, LoginInfo info, boolean useSdkEncrypt, boolean saveResult) {
		lastLoginType = info.getLoginType();
		if (info.getLoginType() == 2) {
			if (TextUtils.isEmpty(info.getAccount())) {
				info.setAccount(info.getUserName());
			}
			info.setPassword(HashUtil.hash(info.getPassword()));
		} else if (info.getLoginType() != 4) {
			callback.onResult(error(-1, "360账号服务不可用"));
			return;
		}
		LoginSession session = new PluginLoginSession(info, null);
		session.setContextProvider(new LoginSession.ContextProvider() {
			@Override
			public Context getContext() {
				return context;
			}

			@Override
			public Intent getIntent() {
				return intent;
			}
		});
		session.login(true, new LoginCallback() {
			@Override
			public void onLoginResult(String result, LoginInfo loginInfo) {
				JSONObject content = content(result);
				if (content.optInt("errno", -1) != 0) {
					callback.onResult(content);
					return;
				}
				JSONObject user = content.optJSONObject(content.has("user") ? "user" : "data");
				if (user != null) {
					AccessTokenStore.setQid(user.optString("qid"));
					AccessTokenStore.setUserName(user.optString("name"));
				}
				AccessTokenStore.setQt(AccountStorage.getQt(context));
			}

			@Override
			public void onAuthResult(String result) {
				JSONObject auth = parse(result);
				String token = auth == null ? null : auth.optString("access_token", null);
				if (TextUtils.isEmpty(token)) {
					callback.onResult(content(result));
					return;
				}
				try {
					JSONObject data = new JSONObject().put("access_token", token).put("qid", AccessTokenStore.getQid())
							.put("expires_in", auth.optString("expires_in")).put("refresh_token", auth.optString("refresh_token"));
					JSONObject res = new JSONObject().put("errno", 0).put("errmsg", "").put("data", data);
					AccessTokenStore.setAccessToken(token);
					AccessTokenStore.setLoggedIn(true);
					lastResult = new JSONObject(res.toString());
					callback.onResult(res);
				} catch (Exception e) {
					callback.onResult(error(-1, e.toString()));
				}
			}
		});
	}

	private static JSONObject parse(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 账号服务器应答中的 content；无法解析时为网络错误
	 */
	private static JSONObject content(String result) {
		JSONObject obj = parse(result);
		JSONObject content = obj == null ? null : obj.optJSONObject("content");
		return content != null ? content : error(-1, "网络异常，请稍后重试");
	}

	private static JSONObject error(int errno, String errmsg) {
		try {
			return new JSONObject().put("errno", errno).put("errmsg", errmsg);
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
