package com.qihoo.gamecenter.sdk.pay;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.Dispatcher;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.SdkContext;
import com.qihoo.gamecenter.sdk.pay.component.PayProgress;
import com.qihoo.gamecenter.sdk.pay.modules.PayPage;
import com.qihoo.gamecenter.sdk.pay.util.PayHelper;

/**
 * 支付插件的功能码：1025 在 SDK 界面中打开收银台；支付没有后台动作
 */
public class DispatcherPay implements Dispatcher {

	@Override
	public void execute2(Context context, int functionCode, Intent param, IDispatcherCallback callback) {
		if (callback != null) {
			callback.onFinished(PayHelper.buildResult(1));
		}
	}

	@Override
	public void startOutSDK(SdkContext context, int functionCode, Intent param) {
		new PayPage().run(context, param);
	}

	/** 一次支付结束：关闭进度提示 */
	public static void reset() {
		PayProgress.INSTANCE.dismiss();
	}
}
