/*
 * Process-wide flags, all false at start, recording whether init, login and user-info upload have
 * happened.
 */
package com.tw.FenreVex.bean;

public class TagBean {
	/**
	 * 是否已经初始化了
	 */
	public static boolean isLoadInit=false;
	/**
	 *是否已经调用了登录 
	 */
	public static boolean isLoadLogin=false;
	/**
	 * 是否已经上传信息
	 */
	public static boolean isLoadSendUserInfo=false;

}
