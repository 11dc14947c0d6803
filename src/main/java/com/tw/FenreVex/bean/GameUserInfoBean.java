/*
 * Holds the current player's account, role, organisation, balance and server details in static
 * fields shared process-wide; the int fields start at 0, the text fields at null.
 */
package com.tw.FenreVex.bean;

/**
 * 记录用户信息的bean
 */
public class GameUserInfoBean {
	
	public static int vipLevel = 0;
	
	public static String appUserId;// 用户程序id[]
	public static String appUserName;// 用户程序昵称
	public static int appUserLevel;// 用户等级
	public static String appUserOrgName;// 用户创建角色名称（组织名称）
	public static String appUserOrgId;// 用户角色id（组织id）
	public static String appUserBalance;// 用户账户余额
	public static String appServerId;// 用户所在游戏服务器的ID
	public static String appServerName;// 用户所在游戏服务器的名字

}
