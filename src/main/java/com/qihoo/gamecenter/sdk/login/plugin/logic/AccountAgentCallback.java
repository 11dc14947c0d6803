package com.qihoo.gamecenter.sdk.login.plugin.logic;

/**
 * 绑定 360 账号服务的结果：LoginLogic 报告连接与断开，登录界面处理绑定结果
 */
public abstract class AccountAgentCallback {

	public void onConnected(boolean available) {
		onBindResult(available);
	}

	public void onDisconnected() {
		onServiceDisconnected();
	}

	public abstract void onBindResult(boolean isSucceed);

	public abstract void onServiceDisconnected();
}
