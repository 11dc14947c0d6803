package com.qihoo.gamecenter.sdk.pay.modules;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.common.SdkContext;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;

/**
 * 支付结果页：2092 成功，2093 失败，2094 进行中；确认后交回对应的结果
 */
public class PayResultPage implements LoginModule.LoginListener {

	@Override
	public void run(SdkContext context, Intent intent) {
		Activity activity = (Activity) context;
		((ActivityCallback) activity).setActivityControl(new ActivityControlBase(context));
		int code = intent.getIntExtra("function_code", 2093);
		String title = code == 2092 ? "支付成功" : code == 2094 ? "支付进行中" : "支付失败";
		int result = code == 2092 ? 0 : code == 2094 ? -2 : 1;
		String message = intent.getStringExtra("pay_result_msg");
		PayUtils.showPayResultDialog(null, activity, message != null ? message : title, 0, result, title);
	}
}
