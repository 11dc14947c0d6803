package com.qualatec.twOfflineSdk.callback;

/**
 * 游戏传入的回调
 */
public interface TwOfflineCallback {
	void onResponse(int eventCode, String result);
}
