/*
 * Keeps the app's and channel's settings in static fields, so every caller shares one copy for the
 * whole process, and turns some of them into the request header text. Values are set one by one
 * through the setters, and extra channel parameters go into a shared map by key. buildHead reads
 * the current fields each time it is called, so the setters must run before any request that sends
 * the header.
 */
package com.tw.FenreVex.bean;

import java.util.HashMap;
import java.util.Map;

public class AppSetBean {

	private static String rePaySwitch;
	private static String twAppId;
	private static String channelAppId;
	private static String twAppKey;
	private static String channelAppKey;
	private static String twNotifyUrl;
	private static String twSdkVersion;
	private static String channelSdkVersion;
	private static String channelToolsClass;
	private static String twAppVersion;
	private static String channelId;

	/**
	 * Extra channel settings by key; put replaces the value of a key already present, and get
	 * returns null for a missing key.
	 */
	private static Map<String, String> channelParamExtMap = new HashMap<String, String>();



	public static String getRePaySwitch() {
		return rePaySwitch;
	}

	public static void setRePaySwitch(String rePaySwitch) {
		AppSetBean.rePaySwitch = rePaySwitch;
	}

	public static String getTwAppId() {
		return twAppId;
	}

	public static void setTwAppId(String twAppId) {
		AppSetBean.twAppId = twAppId;
	}

	public static String getChannelAppId() {
		return channelAppId;
	}

	public static void setChannelAppId(String channelAppId) {
		AppSetBean.channelAppId = channelAppId;
	}

	public static String getTwAppKey() {
		return twAppKey;
	}

	public static void setTwAppKey(String twAppKey) {
		AppSetBean.twAppKey = twAppKey;
	}

	public static String getChannelAppKey() {
		return channelAppKey;
	}

	public static void setChannelAppKey(String channelAppKey) {
		AppSetBean.channelAppKey = channelAppKey;
	}

	public static String getTwNotifyUrl() {
		return twNotifyUrl;
	}

	public static void setTwNotifyUrl(String twNotifyUrl) {
		AppSetBean.twNotifyUrl = twNotifyUrl;
	}

	public static String getTwSdkVersion() {
		return twSdkVersion;
	}

	public static void setTwSdkVersion(String twSdkVersion) {
		AppSetBean.twSdkVersion = twSdkVersion;
	}

	public static String getChannelSdkVersion() {
		return channelSdkVersion;
	}

	public static void setChannelSdkVersion(String channelSdkVersion) {
		AppSetBean.channelSdkVersion = channelSdkVersion;
	}

	public static String getChannelToolsClass() {
		return channelToolsClass;
	}

	public static void setChannelToolsClass(String channelToolsClass) {
		AppSetBean.channelToolsClass = channelToolsClass;
	}

	public static String getTwAppVersion() {
		return twAppVersion;
	}

	public static void setTwAppVersion(String twAppVersion) {
		AppSetBean.twAppVersion = twAppVersion;
	}

	public static String getChannelId() {
		return channelId;
	}

	public static void setChannelId(String channelId) {
		AppSetBean.channelId = channelId;
	}
	
	public static Map<String, String> getChannelParamExtMap() {
		return channelParamExtMap;
	}
	
	public static void addChannelParam(String key,String value){
		channelParamExtMap.put(key,value);
	}
	
	public static  String getChannelParam(String key){
		return channelParamExtMap.get(key);
	}
	/**
	 * Builds a JSON object string from five fields by concatenation, pasting each value in as it
	 * stands, so a field still unset appears as the text null in quotes; e.g. twAppId 123 and
	 * channelId unset give "appId":"123" and "channelId":"null".
	 */
	public static String buildHead() {
		return "{\"appId\":\""+twAppId+"\",\"appVersion\":\""+twAppVersion+"\",\"channelId\":\""+channelId+"\",\"channelSdkVersion\":\""+channelSdkVersion+"\",\"talkwebSdkVersion\":\""+twSdkVersion+"\"}";
	}
}
