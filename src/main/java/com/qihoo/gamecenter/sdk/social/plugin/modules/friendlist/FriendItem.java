package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

/**
 * 排行中的一位用户
 */
public class FriendItem {
	public int rank;
	public String uid;
	public String nick;
	public String score;
}
