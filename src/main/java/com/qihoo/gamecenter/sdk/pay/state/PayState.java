package com.qihoo.gamecenter.sdk.pay.state;

/**
 * 支付密码的状态：1 已设置
 */
public class PayState {

	private static int state;

	public static void setState(int value) {
		state = value;
	}

	public static int getState() {
		return state;
	}
}
