package com.qualatec.twOfflineSdk.callback;

public interface TwStorageSetCallBack {
	String onSuccess(String key);

	String onError(String msg, int errorCode);

	String onConflict(String key, String localValue, String remoteValue);
}
