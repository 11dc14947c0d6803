package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.logic.LoginLogic;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自动登录：以账号保存的 QT 登录；失败时回到账号密码登录
 */
public class AutoLoginProgress extends LoginDialogBase {

	private final TextView text;

	public AutoLoginProgress(Activity activity, Intent intent, String pkg, LoginViewCallback callback) {
		super(activity, intent, callback, "自动登录");
		text = new TextView(activity);
		addView(text);
	}

	@Override
	public void show(Map params) {
		super.show(params);
		LoginLogic agent = callback.getAccountAgent();
		String account = agent.getAccount();
		text.setText("正在登录 " + (params == null ? account : params.get("login_progress_username")));
		login(agent.buildLoginParams(true, true, null, null), account, null);
	}

	@Override
	protected void onLoginResult(JSONObject result, String name, String pwd) {
		if (result.optInt("errno", -1) == 0) {
			super.onLoginResult(result, name, pwd);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("login_name", name);
		callback.switchView(2, params);
		callback.getAccountAgent().resetLoginState();
		showError("自动登录失败，请输入密码");
	}
}
