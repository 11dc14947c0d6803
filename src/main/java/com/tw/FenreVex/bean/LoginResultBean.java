/*
 * Carries a login result: code, user id, session id, channel id and name.
 */
package com.tw.FenreVex.bean;

public class LoginResultBean {
	public String code;
	public String userId;
	public String sessionId;
	public String channelId;
	public String userName;

}
