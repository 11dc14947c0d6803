/*
 * Queries the server for the current user's withholding-sign status and records the outcome
 * locally. getParams builds a sorted parameter map from the user id given as the first argument,
 * the app key, the stored access token and a return URL built from the app's package name. It
 * signs that map into a query string and, because needsSign returns true, replaces it with an
 * encrypted payload under the keys k and d. parseResponse turns the JSON reply into a
 * SignStatusResult and, when sign_data is present, writes a per-user flag to shared preferences
 * saying whether an account id came back.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.task.BaseSignedTask;
import com.qihoo.gamecenter.sdk.common.task.BaseSignedTask.SignedCallback;
import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class AlipaySignStatusTask extends BaseSignedTask {

    /**
     * Kept from the constructor so that parseResponse, which receives no Context, can still write
     * preferences.
     */
    private Context context;
	@Override
    protected String getUrl() {
        return "https://api.gamecenter.example/zfbpay/query_sign_status.json";
    }

    @Override
    protected Object parseResult(JSONObject result) {
        return parseResponse(result);
    }

    public static class SignStatusResult {
        /**
         * Stays -1 until parseResponse reads error_code, so isSuccess is false for a result that
         * has not been filled.
         */
        private int errorCode = -1;
        private String error; // 错误信息
        private String signUrl;
        private String token;
        private String accountId;

        public boolean isSuccess() {
        	return errorCode == 0;
        }
        
        public String getSignUrl() {
			return signUrl;
		}

        public String getToken() {
			return token;
		}

        public String getAccountId() {
			return accountId;
		}
        
        public int getErrorCode() {
			return errorCode;
		}
    }

    /**
     * 获取支付宝代扣的绑定状态
     *
     */
    public AlipaySignStatusTask(Context context, SignedCallback cb) {
        super(context, cb, true);
        this.context = context;
    }

    /**
     * Writes one string into the named private preferences file. An empty or null value, or a null
     * context, returns without writing. commit saves synchronously and blocks the calling thread
     * until the write finishes.
     */
    public final static void putPref(Context context, String prefName,
                                      String key, String value) {
        if (TextUtils.isEmpty(value) || context == null) return;
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    protected Map getParams(Context context, String... args) {
    	return buildRequest(context, args);
    }

    private Map buildRequest(Context context, String... args) {
    	// UserId
    	String qihooId = getParam(0, args);
		// A missing user id returns null, and no request map is built.
		if (TextUtils.isEmpty(qihooId)) {
			PayLog.error("GetZfbdkStatusTask", "GetZfbdkStatusTask: qihooId is null!");
    		return null;
    	}
		AccessTokenStore.load();
    	// TreeMap iterates in sorted key order, so buildQueryString receives access_token,
    	// app_key, return_url, user_id in that order.
    	TreeMap postParams = new TreeMap();
        postParams.put("user_id", qihooId);
        postParams.put("app_key", DeviceInfo.getAppKey(context));
        postParams.put("access_token", AccessTokenStore.getAccessToken());
        postParams.put("return_url", "qihooonlinepay://" + context.getPackageName());

        String params = DeviceInfo.buildQueryString(postParams, DeviceInfo.getSignKey(context));

		// needsSign is always true here, so the plain map is thrown away. A fresh key, stored in
		// the inherited key field, encrypts the signed string into d, and Encryptor encrypts that
		// key into k.
		if (needsSign()) {
			key = DeviceInfo.generateKey();
			params = Crypto.encrypt(params, key);
			String k = Encryptor.getInstance().encryptKey(key);
			postParams = new TreeMap();
			postParams.put("k", k);
			postParams.put("d", params);
			PayLog.log("GetZfbdkStatusTask", getUrl(), "?k=", k, "&d=", params);
		}
    	 return postParams;
    }

    protected SignStatusResult parseResponse(JSONObject result) {
    	if (result != null) {
			PayLog.log("GetZfbdkStatusTask", "getHttpResp remoteContent=" + result.toString());

            SignStatusResult info = new SignStatusResult();
			info.errorCode = result.optInt("error_code", -1);
			info.error = result.optString("error");
			// Only a zero error_code yields a result object. Any other code, or a null reply,
			// returns null, and the error text read above is dropped with it.
			if (info.isSuccess()) {
				JSONObject data = result.optJSONObject("sign_data");
				if (data != null) {
					PayLog.log("GetZfbdkStatusTask", "getHttpResp data=" + data.toString());

					info.signUrl = data.optString("sign_url");
					info.token = data.optString("token");
					info.accountId = data.optString("account_id");
                    // The preference key is zfbdk followed by the stored user id, e.g. zfbdk12345.
                    // An empty account_id stores false and any other value stores true. If
                    // sign_data is absent the flag is left untouched, and the result keeps null
                    // URL, token and account id.
                    if(TextUtils.isEmpty(info.accountId)){
                        putPref(context,"com.qihoo.sdk.setdefault","zfbdk"+AccessTokenStore.getUserId(),"false");
                    } else {
                        putPref(context,"com.qihoo.sdk.setdefault","zfbdk"+AccessTokenStore.getUserId(),"true");
                    }
                }
                return info;
            }
        }
        return null;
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
