package com.qihoo.gamecenter.sdk.pay.model;

/**
 * 一种支付方式
 */
public class PayItem {

	private final String payType;
	private final String name;

	public PayItem(String payType, String name) {
		this.payType = payType;
		this.name = name;
	}

	public String getPayType() {
		return payType;
	}

	public String getName() {
		return name;
	}
}
