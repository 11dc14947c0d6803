package com.tw.FenreVex.bean;

/**
 *Key与渠道对应
 */
public class RoleKeyCode {
/**
 * 角色名称
 */
	public static final String RoleName =         "roleName";
/**
 * 角色ID
 */
	public static final String RoleId =           "roleId";
/**
 * 角色等级
 */
	public static final String RoleLevel =        "roleLevel";
/**
 * VIP等级
 */
	public static final String VipLevel =         "vipLevel";
/**
 * 组织名称
 */
	public static final String PartyName =        "partyName";
/**
 * 组织ID
 */
	public static final String PartyId =          "partyId";
/**
 * 区服名字
 */
	public static final String ServerName =       "serverName";
/**
 * 区服ID
 */
	public static final String ServerId =         "serverId";
/**
 * 角色余额
 */
	public static final String Balance =          "balance";

}
