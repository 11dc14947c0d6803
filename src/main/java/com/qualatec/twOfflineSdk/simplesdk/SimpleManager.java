/*
 * Holds four static on/off flags that are set from a server reply. init first resets all of them
 * to false, then sends appId and channelId. When the trimmed reply is exactly four characters
 * long, a "1" at each position turns on cm, mm, cu and ct in that order. syncFinished runs
 * whatever the reply, so callers can read the flags once it fires.
 */
package com.qualatec.twOfflineSdk.simplesdk;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

public class SimpleManager {
	
	private static boolean cmSwitch = false;
	private static boolean mmSwitch = false;
	private static boolean cuSwitch = false;
	private static boolean ctSwitch = false;
	
	/**
	 * Length the reply must have for any flag to be set.
	 */
	private static int SWITCH_COUNT = 4;
	
	public static boolean isCmSwitch() {
		return cmSwitch;
	}
	
	public static void setCmSwitch(boolean cmSwitch) {
		SimpleManager.cmSwitch = cmSwitch;
	}
	
	public static boolean isMmSwitch() {
		return mmSwitch;
	}
	
	public static void setMmSwitch(boolean mmSwitch) {
		SimpleManager.mmSwitch = mmSwitch;
	}
	
	public static boolean isCuSwitch() {
		return cuSwitch;
	}
	
	public static void setCuSwitch(boolean cuSwitch) {
		SimpleManager.cuSwitch = cuSwitch;
	}
	
	public static boolean isCtSwitch() {
		return ctSwitch;
	}
	
	public static void setCtSwitch(boolean ctSwitch) {
		SimpleManager.ctSwitch = ctSwitch;
	}
	
	/**
	 * 获取各计费开关状态，响应为4位字符，每位为"1"时打开对应开关
	 * @param appId
	 * @param channelId
	 * @param callback
	 */
	public void init(String appId,String channelId,final SyncTwpayCallback callback){
		// Reset before the request so a null or malformed reply leaves every flag false.
		initParm();
		
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("appId", appId);
		paramMap.put("channelId",channelId );
		HttpAsyncTaskUtil.doRequest(RequestConstant.MCCC_FLAG,paramMap, new HttpTaskCallback() {
			@Override
			public void responseData(String returnObject) {
				// Example: "1010" turns on cm and cu; "101" or null turns on none.
				if(returnObject!=null&&returnObject.trim().length()==SWITCH_COUNT){
					LogUtils.i("mccc response msg:"+returnObject);
					if(String.valueOf(returnObject.charAt(0)).equals("1")){
						cmSwitch = true;
					}
					if(String.valueOf(returnObject.charAt(1)).equals("1")){
						mmSwitch = true;
					}
					if(String.valueOf(returnObject.charAt(2)).equals("1")){
						cuSwitch = true;
					}
					if(String.valueOf(returnObject.charAt(3)).equals("1")){
						ctSwitch = true;
					}
				}
				// Runs on every reply, so callback must not be null.
				callback.syncFinished();
			}
		});
	}
	
	private static void initParm() {
		cmSwitch = false;
		mmSwitch = false;
		cuSwitch = false;
		ctSwitch = false;
	}
	
}
