/*
 * Checks the role details passed as Intent extras and reports the result through CallBackUtil. It
 * then posts user, app, channel, role, server and party details as JSON through HttpAsyncTask to
 * PayKey.SendUserInfoKey. The boolean from CheckRoleInfo lets a caller decide whether to call
 * SendUserInfo.
 */
package com.tw.FenreVex.tools;

import android.content.Context;
import android.content.Intent;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.FenreVex.net.HttpAsyncTask;

import org.json.JSONObject;

public class SendUserInfoUtil {

	public boolean CheckRoleInfo(Context context,Intent intent,TWCallback callback) {
		// Reports "03" when the intent is null or any of roleName, roleId or roleLevel is missing.
		// It reports "01" and returns true only when all three are present.
		boolean flag = false;
		
		if(intent != null) {
			String roleName = intent.getStringExtra("roleName");
			String roleId = intent.getStringExtra("roleId");
			String roleLevel = intent.getStringExtra("roleLevel");	
			if(roleName==null||roleId==null || roleLevel==null){
				
				CallBackUtil.sendUserInfoCallBack("03", callback);
				
			}
			else{
				flag = true;
				CallBackUtil.sendUserInfoCallBack("01", callback);
			}
		} else {
			CallBackUtil.sendUserInfoCallBack("03", callback);
		}
	
		return flag;
	}
	
	public void SendUserInfo(Context context,Intent intent,String appId, String userId) {

		try {
			JSONObject jsonObject = new JSONObject();
			
			jsonObject.put("userId", userId);
			jsonObject.put("appId", appId);
			jsonObject.put("channelId", AppSetBean.getChannelId());						
			jsonObject.put("appName", Tools.getProgramName(context));
			// A missing extra gives null, and org.json's put with a null value removes the key, so
			// absent fields are left out of the request instead of being sent as null.
			jsonObject.put("roleId", intent.getStringExtra("roleId"));
			jsonObject.put("roleName", intent.getStringExtra("roleName"));
			jsonObject.put("roleLevel", intent.getStringExtra("roleLevel"));
			jsonObject.put("serverId", intent.getStringExtra("serverId"));
			jsonObject.put("serverName", intent.getStringExtra("serverName"));
			jsonObject.put("vipLevel", intent.getStringExtra("vipLevel"));
			jsonObject.put("balance", intent.getStringExtra("balance"));
			jsonObject.put("partyId", intent.getStringExtra("partyId"));
			jsonObject.put("partyName", intent.getStringExtra("partyName"));
			
			// The server response is ignored. Any failure while building the JSON, including a
			// NullPointerException from a null intent, is only printed.
			HttpAsyncTask asyncTask = new HttpAsyncTask(context,new MyCallBack() {
				public void responseData(Object object) {
					
				}
			},jsonObject);
			asyncTask.execute(PayKey.SendUserInfoKey);
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
