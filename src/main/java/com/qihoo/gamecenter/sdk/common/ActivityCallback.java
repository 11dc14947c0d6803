package com.qihoo.gamecenter.sdk.common;

import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;

/**
 * SDK 界面的宿主：把结果交回调用方，并把生命周期转给当前页面
 */
public interface ActivityCallback {

	void execCallback(String result);

	void setActivityControl(ActivityControlBase control);
}
