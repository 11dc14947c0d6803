package com.qualatec.twOfflineSdk.bean;

public class InitResultBean {
	public int code;
	public String channelId;
}
