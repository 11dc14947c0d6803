package com.qihoo.gamecenter.sdk.login.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.Dispatcher;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.SdkContext;
import com.qihoo.gamecenter.sdk.common.account.ChannelInfo;
import com.qihoo.gamecenter.sdk.login.plugin.layer.LoginLayer;
import com.qihoo.gamecenter.sdk.login.plugin.task.LogOutTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.LoginTask;

/**
 * 登录插件的功能码：257 登录（无界面或打开登录界面），259 退出登录；
 * 界面 257/258（切换账号）/260/263/269 为登录界面
 */
public class LoginDispatcher implements Dispatcher {

	@Override
	public void execute2(Context context, int functionCode, Intent param, IDispatcherCallback callback) {
		if (functionCode == 259) {
			new LogOutTask(context).run(context, param, callback);
			return;
		}
		ChannelInfo.setLoginCalled(true);
		new LoginTask().run(context, param, callback);
	}

	@Override
	public void startOutSDK(SdkContext context, int functionCode, Intent param) {
		ChannelInfo.setLoginCalled(true);
		new LoginLayer().run(context, param);
	}
}
