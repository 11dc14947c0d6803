/*
 * Shared constants: a log tag and five-second network timeouts in milliseconds.
 */
package com.tw.FenreVex.bean;

/** 常量类 
 */
public class Constants {
	
	public final static String qualatecLogName="paysdk log";
	
	public final static int CONNECT_TIMEOUT = 5 * 1000;// 连接超时
	public final static int SO_TIMEOUT = 5 * 1000;// 分包数据的超时时间

}
