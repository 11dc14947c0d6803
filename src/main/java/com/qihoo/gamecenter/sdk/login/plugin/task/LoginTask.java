/*
 * Routes a login request to one of two paths. It runs a silent auto-login when the intent asks for
 * no UI and CoolCloud login is disabled, and otherwise starts the regular login flow through
 * PrefUtils.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.login.plugin.coolcloud.CoolCloudLogin;
import com.qihoo.gamecenter.sdk.login.plugin.util.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;

/**
* <p>登录入口</p>
*/

public class LoginTask implements LoginModule.TaskHandler {

	/**
	 * <p>登录入口</p>
	 */
	@Override
	public void run(Context context, Intent intent,
			IDispatcherCallback callback) {

		LogUtil.debug("Plugin.LoginTask", "run Entry!");
				
		boolean coolCloudEnabled = CoolCloudLogin.getInstance().isEnabled();
		// A missing "autologin_noui" extra reads as false, so plain intents take the PrefUtils
		// path.
		boolean isAutoLoginNoUi = intent.getBooleanExtra("autologin_noui", false);
		
		LogUtil.debug("Plugin.LoginTask", "", isAutoLoginNoUi, " coolcloudenable: ",coolCloudEnabled );
		// An enabled CoolCloud login overrides a no-UI request and also goes to PrefUtils.
		if (isAutoLoginNoUi && !coolCloudEnabled)
		{
			// A new AutoLoginTask is created for each call and receives the same callback.
			AutoLoginTask autoLoginTask = new AutoLoginTask(context);
			autoLoginTask.run(context, intent, callback);
		}
		else
		{
			PrefUtils.startLogin(context, intent, callback);
		}

		return;
	}

}
