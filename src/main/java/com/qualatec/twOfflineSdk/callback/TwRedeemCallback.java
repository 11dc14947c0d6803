package com.qualatec.twOfflineSdk.callback;

public interface TwRedeemCallback {
	String onSuccess(String code, String product);

	String onError(int errorCode, String errorMsg);
}
