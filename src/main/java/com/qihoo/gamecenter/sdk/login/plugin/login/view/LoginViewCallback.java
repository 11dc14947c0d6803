package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import com.qihoo.gamecenter.sdk.login.plugin.logic.LoginLogic;

import java.util.Map;

/**
 * 登录界面（LoginLayer）为各个视图提供的操作
 */
public interface LoginViewCallback {

	void switchView(int viewId, Map params);

	void dismissCurrentDialog();

	LoginLogic getAccountAgent();

	int getViewState();

	void hideDialog();

	void showDialog(String title, String left, String right, DialogListener listener);
}
