package com.qihoo.gamecenter.sdk.login.plugin.layer;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityCallback;
import com.qihoo.gamecenter.sdk.common.SdkContext;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginStateUtil;

import org.json.JSONObject;

/**
 * 离线登录（调用方支持离线且无网络）：以上次登录的账号进入，没有 access_token
 */
public class LoginLauncher {

	public void run(SdkContext sdkContext, Intent intent) {
		Activity activity = (Activity) sdkContext;
		AccessTokenStore.setOfflineLogin(true);
		String result;
		try {
			result = new JSONObject().put("errno", 0).put("errmsg", "offline")
					.put("data", new JSONObject().put("offline", true)
							.put("account", LoginStateUtil.getLastAccount(activity)))
					.toString();
		} catch (Exception e) {
			result = "{\"errno\":-1}";
		}
		((ActivityCallback) activity).execCallback(result);
		activity.finish();
	}
}
