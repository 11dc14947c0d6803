package com.qihoo.gamecenter.sdk.support.systemmessage;

/**
 * 一条系统消息
 */
public class SystemMessage {
	public String id;
	public String title;
	public String content;
}
