/*
 * Header of identifiers (app id, channel id, SDK version), with JSON support from BaseVO.
 */
package com.qualatec.sdk.vo;

public class Head extends BaseVO{

	public Long appId ; 
	
	public Long channelId;
	
	public String sdkVersion;
	
	public Head (){
		
	}
	/**
	 * The long parameters are boxed into the Long fields, so this constructor never leaves the ids
	 * null, unlike the no-arg one.
	 */
	public Head(long appId, long channelId, String sdkVerion) {
		super();
		this.appId = appId;
		this.channelId = channelId;
		this.sdkVersion = sdkVerion;
	}

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	public Long getChannelId() {
		return channelId;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVerion) {
		this.sdkVersion = sdkVerion;
	}
}
