package com.qihoo.gamecenter.sdk.login.plugin.login.view;

/**
 * 提示框左右按钮
 */
public interface DialogListener {

	void onLeftClick();

	void onRightClick();
}
