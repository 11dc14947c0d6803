package com.qihoo.gamecenter.sdk.pay.util;

/**
 * 支付设置的结果（如 65312 设置支付密码：0 无网络，1 已设置）
 */
public interface PayCallback {
	void onResult(int resultCode, Object data, int state);
}
