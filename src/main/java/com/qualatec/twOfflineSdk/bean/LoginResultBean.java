package com.qualatec.twOfflineSdk.bean;

public class LoginResultBean {
	public int code;
	public String userId;
	public String userName;
	public String sessionId;
}
