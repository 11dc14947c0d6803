package com.qualatec.twOfflineSdk.callback;

/**
 * 网络请求结果，失败时为null
 */
public interface HttpTaskCallback {
	void responseData(String returnObject);
}
