package com.qihoo.gamecenter.sdk.pay.util;

/**
 * 支付插件下单的结果：65313 成功，65314 失败
 */
public interface PayResultListener {
	void onPayResult(int resultCode, Object data, String tradeId);
}
