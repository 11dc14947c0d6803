package com.qihoo.gamecenter.sdk.pay.modules;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.common.SdkContext;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

/**
 * 支付页：收银台
 */
public class PayPage implements LoginModule.LoginListener {

	@Override
	public void run(SdkContext context, Intent intent) {
		Activity activity = (Activity) context;
		final PayCenterView view = new PayCenterView(activity, intent);
		activity.setContentView(view);
		((ActivityCallback) activity).setActivityControl(new ActivityControlBase(context) {
			@Override
			public void onBackPressedControl() {
				view.onBackPressed();
			}
		});
	}
}
