/*
 * Carries a payment result: code, user id, order id and channel id.
 */
package com.tw.FenreVex.bean;

/**
 * 支付接口返回信息
 */
public class PayResultBean {
	public String code;
	public String userId;
	public String orderId;
	public String channelId;

}
