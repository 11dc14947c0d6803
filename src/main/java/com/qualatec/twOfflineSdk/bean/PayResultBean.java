package com.qualatec.twOfflineSdk.bean;

public class PayResultBean {
	public int code;
	public String msg;
	public String orderId;
	public String realPrice;
}
