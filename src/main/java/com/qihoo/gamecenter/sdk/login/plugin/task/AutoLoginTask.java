package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.login.plugin.logic.JsonCallback;
import com.qihoo.gamecenter.sdk.login.plugin.logic.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;

import org.json.JSONObject;

/**
 * 无界面登录：以上次登录账号保存的 QT 登录。不能自动登录或登录失败时，
 * show_dlg_on_failed_autologin 为 true 则打开登录界面，否则交回错误
 */
public class AutoLoginTask implements LoginModule.TaskHandler {

	private final Context context;

	public AutoLoginTask(Context context) {
		this.context = context;
	}

	@Override
	public void run(final Context ctx, final Intent intent, final IDispatcherCallback callback) {
		final LoginLogic agent = new LoginLogic(context, intent);
		agent.initAccountList(null);
		if (!agent.canAutoLoginBySdkSelf(true)) {
			fail(intent, callback, "{\"errno\":-2,\"errmsg\":\"没有可自动登录的账号\"}");
			return;
		}
		final String account = agent.getAccount();
		agent.login(new JsonCallback() {
			@Override
			public void onResult(JSONObject result) {
				if (result.optInt("errno", -1) == 0) {
					agent.onLoginSuccess(result, account, null, false);
					callback.onFinished(result.toString());
				} else {
					fail(intent, callback, result.toString());
				}
			}
		}, agent.buildLoginParams(true, true, null, null), false);
	}

	private void fail(Intent intent, IDispatcherCallback callback, String result) {
		if (intent.getBooleanExtra("show_dlg_on_failed_autologin", false)) {
			Intent login = (Intent) intent.clone();
			login.putExtra("autologin_noui", false);
			PrefUtils.startLogin(context, login, callback);
		} else {
			callback.onFinished(result);
		}
	}
}
