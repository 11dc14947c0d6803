package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

import java.util.List;

/**
 * 一页排行：条数、用户、自己的分数与名次、好友排行重置的倒计时
 */
public class FriendListResult {
	public int count;
	public List<FriendItem> friends;
	public String score;
	public String rank;
	public String countdown;
}
