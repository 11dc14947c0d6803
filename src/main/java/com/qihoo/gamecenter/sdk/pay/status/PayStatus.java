package com.qihoo.gamecenter.sdk.pay.status;

/**
 * 支付结果
 */
public enum PayStatus {
	SUCCESS, FAILURE, ONGOING, LOCERROR
}
