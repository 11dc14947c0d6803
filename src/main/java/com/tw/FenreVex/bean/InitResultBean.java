/*
 * Carries the result code and channel id returned by initialisation.
 */
package com.tw.FenreVex.bean;

public class InitResultBean {

	public String code;
	public String channelId;

}
