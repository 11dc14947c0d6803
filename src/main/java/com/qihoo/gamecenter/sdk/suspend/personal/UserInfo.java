package com.qihoo.gamecenter.sdk.suspend.personal;

/**
 * 个人中心的用户信息
 */
public class UserInfo {
	private String qid, nick, avatar, avatarLarge, wordScore, wordInvite, mobile, vipUrl;
	private String memberIcon, memberUrl, paidMemberIcon, paidMemberUrl;
	private int vipLevel;

	public void setQid(String v) { qid = v; }
	public void setNick(String v) { nick = v; }
	public String getNick() { return nick; }
	public void setAvatar(String v) { avatar = v; }
	public void setAvatarLarge(String v) { avatarLarge = v; }
	public void setWordScore(String v) { wordScore = v; }
	public void setWordInvite(String v) { wordInvite = v; }
	public void setMobile(String v) { mobile = v; }
	public void setVipLevel(int v) { vipLevel = v; }
	public void setVipUrl(String v) { vipUrl = v; }
	public void setMemberIcon(String v) { memberIcon = v; }
	public void setMemberUrl(String v) { memberUrl = v; }
	public void setPaidMemberIcon(String v) { paidMemberIcon = v; }
	public void setPaidMemberUrl(String v) { paidMemberUrl = v; }
}
