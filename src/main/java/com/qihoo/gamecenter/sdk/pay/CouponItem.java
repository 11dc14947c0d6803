package com.qihoo.gamecenter.sdk.pay;

/**
 * 可用于支付的代金券
 */
public interface CouponItem {

	String getId();

	String getAmount();

	String getLimit();
}
