package com.qualatec.twOfflineSdk.tools;

import android.content.Context;

import com.qualatec.twOfflineSdk.QualatecProxy;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;

/**
 * 计费SDK实现的唯一实例
 */
public class SDKConfig {

	private static TwOfflineSDKImpl instance;

	/**
	 * 需要先由LaunchManager解析计费配置，否则抛出异常
	 */
	public static synchronized TwOfflineSDKImpl getTwOfflineSDKInstance(Context context) throws Exception {
		if (instance == null) {
			instance = new QualatecProxy();
		}
		return instance;
	}
}
