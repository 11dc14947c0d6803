package com.qihoo.gamecenter.sdk.pay.callback;

import java.util.ArrayList;

/**
 * 代金券查询的结果（没有可直接使用的代金券时）
 */
public interface CouponCallback {
	void onCoupons(ArrayList coupons);
}
