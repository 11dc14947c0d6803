package com.qihoo.gamecenter.sdk.social.plugin.initializer;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.Dispatcher;
import com.qihoo.gamecenter.sdk.pay.DispatcherPay;
import com.qihoo.gamecenter.sdk.support.launcher.LoginLauncher;

/**
 * 插件的启动：支付插件的分发器；插件方式登录后启动支持插件
 */
public class PluginStarter {

	public static Dispatcher startPayPlugin() {
		return new DispatcherPay();
	}

	public static void start(Context context) {
		new LoginLauncher().launch(context, null, null);
	}
}
