package com.qihoo.gamecenter.sdk.common;

/**
 * 360 SDK功能的结果，json文本
 */
public interface IDispatcherCallback {
	void onFinished(String data);
}
