package com.qualatec.twOfflineSdk.callback;

/**
 * 计费配置同步完成
 */
public interface SyncTwpayCallback {
	void syncFinished();
}
