/*
 * Asks the server whether the user has set each of two payment passwords. getParams takes the user
 * id as its first argument and adds the app key and two cookie values read from ChannelInfo. It
 * signs these into a query string and, because needsSign returns true, sends only the encrypted
 * value d with its encrypted key k. parseResponse copies the error code, the message and both
 * flags into a MobilePwdResult whatever the error code.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask.TaskCallback;
import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MobilePwdQueryTask extends BaseHttpTask {

    @Override
    protected String getUrl() {
        return "https://api.gamecenter.example/mobile/query_mobilepwd.json";
    }

    @Override
    protected Object parseResult(JSONObject result) {
        return parseResponse(result);
    }

    /**
     * 是否已设置支付密码信息
     *
     */
    public static class MobilePwdResult {
        /**
         * Stays -1 when the reply has no error_code, so isSuccess is false.
         */
        private int errorCode = -1;
        private String error; // 错误信息
        private String mobilePwdFlag; // 是否已设置移动支付密码
        private String qcoinPwdFlag; // 是否已设置Q币支付密码

        public boolean isSuccess() {
        	return errorCode == 0;
        }

        /**
         * A flag counts as set only when it is exactly the string 1. An absent key yields an empty
         * flag, which reads as false.
         */
        public boolean hasMobilePwd() {
            return mobilePwdFlag.equals("1");
        }
        
        public boolean hasQcoinPwd() {
        	return qcoinPwdFlag.equals("1");
        }
    }

    public MobilePwdQueryTask(Context context, TaskCallback cb) {
        super(context, cb, true);
    }

    @Override
    protected Map getParams(Context context, String... args) {
    	return buildRequest(context, args);
    }

    private Map buildRequest(Context context, String... args) {
    	// UserId
    	String qihooId = getParam(0, args);
		if (TextUtils.isEmpty(qihooId)) {
			PayLog.error("QueryMobilePwdTask", "SetRiskLimitTask: qihooId is null!");
    		return null;
    	}
		String[] cookies = ChannelInfo.getCookies();
		String qcookie = "";
		// ChannelInfo.getCookies must return at least two entries. Each non-empty cookie loses its
		// first two characters, e.g. xyabc becomes abc, and an empty or null cookie is sent as an
		// empty string.
		if (!TextUtils.isEmpty(cookies[0])) {
			qcookie = cookies[0].substring(2);
		}
		String tcookie = "";
		if (!TextUtils.isEmpty(cookies[1])) {
			tcookie = cookies[1].substring(2);
		}

    	// Sorted map, so buildQueryString sees app_key, qcookie, tcookie, user_id in that order.
    	TreeMap postParams = new TreeMap();
        postParams.put("user_id", qihooId);
        postParams.put("app_key", DeviceInfo.getAppKey(context));
        postParams.put("qcookie", qcookie);
        postParams.put("tcookie", tcookie);

        String params = DeviceInfo.buildQueryString(postParams, DeviceInfo.getSignKey(context));

        // Only k and d are sent. The key is a fresh value stored in the inherited key field, and
        // Encryptor encrypts it for k.
        if (needsSign()) {
			key = DeviceInfo.generateKey();
			params = Crypto.encrypt(params, key);
			String k = Encryptor.getInstance().encryptKey(key);
			postParams = new TreeMap();
			postParams.put("k", k);
			postParams.put("d", params);
			PayLog.log("QueryMobilePwdTask", getUrl(), "?k=", k, "&d=", params);
		}
    	 return postParams;
    }
    
    protected MobilePwdResult parseResponse(JSONObject result) {
    	MobilePwdResult info = null;
    	if (result != null) {
			info = new MobilePwdResult();
			info.errorCode = result.optInt("error_code", -1);
			info.error = result.optString("error");
			info.mobilePwdFlag = result.optString("has_mobilepwd");
			info.qcoinPwdFlag = result.optString("has_qcoinpwd");

			// When error is empty, the message is taken from error_msg instead, so either field
			// name fills error.
			if (TextUtils.isEmpty(info.error)) {
				info.error = result.optString("error_msg");
			}
        }
        return info;
    }

    @Override
    protected String getLocalParams(Context context, String... params) {
        return null;
    }

    @Override
    protected boolean needsSign() {
        return true;
    }
}
