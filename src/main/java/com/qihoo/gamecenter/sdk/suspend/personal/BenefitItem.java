package com.qihoo.gamecenter.sdk.suspend.personal;

/**
 * 个人中心的一条福利
 */
public class BenefitItem {
	private String id, icon, title, content, url, type, flag;
	private boolean isSuper;

	public void setId(String v) { id = v; }
	public void setIcon(String v) { icon = v; }
	public void setTitle(String v) { title = v; }
	public String getTitle() { return title; }
	public void setContent(String v) { content = v; }
	public void setUrl(String v) { url = v; }
	public void setType(String v) { type = v; }
	public void setSuper(boolean v) { isSuper = v; }
	public void setFlag(String v) { flag = v; }
}
