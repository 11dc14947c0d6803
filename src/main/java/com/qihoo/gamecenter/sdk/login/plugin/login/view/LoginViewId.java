package com.qihoo.gamecenter.sdk.login.plugin.login.view;

/**
 * 登录界面中按序号作为 id 的视图
 */
public enum LoginViewId {
	MAIN_LAYOUT_ID
}
