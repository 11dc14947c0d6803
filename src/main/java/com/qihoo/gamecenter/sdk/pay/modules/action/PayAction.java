package com.qihoo.gamecenter.sdk.pay.modules.action;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;

/**
 * 在 SDK 界面中打开支付页（2091）
 */
public class PayAction implements LoginModule.Action {

	public PayAction(Context context) {
	}

	@Override
	public void start(Context context, Intent intent, IDispatcherCallback callback) {
		Intent pay = (Intent) intent.clone();
		pay.putExtra("function_code", 2091);
		PrefUtils.dispatch(context, pay, callback);
	}
}
