/*
 * Packs the channel user id, token and extra param together with device identifiers and the local
 * IP address into one JSON object. It posts that object asynchronously through HttpAsyncTask to
 * PayKey.SendLoginKey, and the reply goes to the given callBack.
 */
package com.tw.FenreVex.tools;

import android.content.Context;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.net.HttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLoginUtil {
	
	public static void sendLoginInfo(Context context,
			String channelUserId,
			String channelToken,
			String channelParam,
			MyCallBack callBack) throws JSONException{
		JSONObject jsonObject = new JSONObject();	
		jsonObject.put("channelParam", channelParam);
		// idfa comes from Tools.genarateUUID, which returns a stored UUID when one can be read.
		jsonObject.put("idfa", Tools.genarateUUID());
		jsonObject.put("imei", MoblieSignTools.getMoblieImei(context));
		jsonObject.put("userId", channelUserId);
		jsonObject.put("requestIp", MoblieSignTools.getLocalIpAddress());
		jsonObject.put("oauthKey", channelToken);
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(context,callBack,jsonObject);
			
		httpAsyncTask.execute(PayKey.SendLoginKey);		
	}
	
}
