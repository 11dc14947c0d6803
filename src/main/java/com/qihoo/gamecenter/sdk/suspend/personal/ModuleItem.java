package com.qihoo.gamecenter.sdk.suspend.personal;

/**
 * 个人中心的一个功能入口：打开 packageName/activityName 的 functionCode，value 为其地址
 */
public class ModuleItem {
	private String key, value, packageName, activityName, appName, sms, name, icon;
	private int functionCode;

	public void setKey(String v) { key = v; }
	public String getKey() { return key; }
	public void setValue(String v) { value = v; }
	public String getValue() { return value; }
	public void setPackageName(String v) { packageName = v; }
	public String getPackageName() { return packageName; }
	public void setActivityName(String v) { activityName = v; }
	public String getActivityName() { return activityName; }
	public void setAppName(String v) { appName = v; }
	public void setSms(String v) { sms = v; }
	public void setName(String v) { name = v; }
	public String getName() { return name; }
	public void setIcon(String v) { icon = v; }
	public void setFunctionCode(int v) { functionCode = v; }
	public int getFunctionCode() { return functionCode; }
}
