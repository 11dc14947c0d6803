/*
 * Queries the server for the user's signing status and records the outcome in shared preferences.
 * getParams takes the user id from the first input but the access token from AccessTokenStore,
 * signs the sorted map, and swaps it for the encrypted k and d pair. parseResult builds a
 * SignStatusResult for error_code 0. When sign_data is present, it also stores "true" or "false"
 * under a per-user key, depending on whether account_id is set.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class ZfbdkStatusTask extends BaseHttpTask {
    /**
     * Kept so that parseResponse has a Context for writing shared preferences.
     */
    private Context appContext;

    public ZfbdkStatusTask(Context context, BaseHttpTask.TaskCallback taskCallback)
    {
        super(context, taskCallback, true);
        this.appContext = context;
    }

    /**
     * Writes nothing when value is empty or context is null. commit writes synchronously, so the
     * value is stored before this method returns, on the calling thread.
     */
    public static final void saveToPrefs(Context context, String preferName, String key, String value)
    {
        if (!TextUtils.isEmpty(value)) {
            if (context == null) {
                return;
            }
            SharedPreferences prefers = context.getSharedPreferences(preferName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefers.edit();
            editor.putString(key, value).commit();
        }
    }

    private Map<String, Object> buildParams(Context context, String[] params) {
        Map postData = null;

        String qihooUserId = getParam(0, params); //获取user_id

        if (TextUtils.isEmpty(qihooUserId)) {
            PayLog.error("GetZfbdkStatusTask", "GetZfbdkStatusTask: qihooId is null!");
        } else {
            // load runs before getAccessToken so that the token comes from the store's current
            // contents; the token is not checked for emptiness here.
            AccessTokenStore.load();

            TreeMap object = new TreeMap();
            object.put("user_id", qihooUserId);
            object.put("app_key", DeviceInfo.getAppKey(context));
            object.put("access_token", AccessTokenStore.getAccessToken());
            object.put("return_url", "qihooonlinepay://" + context.getPackageName());
            // Signing covers user_id, app_key, access_token and return_url. Because needsSign
            // returns true, the signed string is then encrypted with a fresh requestKey, and only
            // k and d are posted.
            String orderedString = DeviceInfo.buildSignedParams(object, DeviceInfo.getAppSecret(context));
            if (needsSign()) { //需要加密的参数单独用一个k和d传进去
                requestKey = DeviceInfo.generateKey();
                String encryptedData = Crypto.encrypt(orderedString, requestKey);
                String k = Encryptor.getInstance().encryptKey(requestKey);
                object = new TreeMap();
                object.put("k", k);
                object.put("d", encryptedData);
                PayLog.debug("GetZfbdkStatusTask", getUrl(), "?k=", k, "&d=", encryptedData);
            }
            postData = object;
        }

        return postData;
    }


    /**
     * Returns null for a null reply and also for any error_code other than 0, so errorMsg never
     * reaches a caller.
     */
    protected SignStatusResult parseResponse(JSONObject http_resp_json) {
        SignStatusResult result = null;
        if(http_resp_json != null){
            PayLog.debug("GetZfbdkStatusTask", "getHttpResp remoteContent=" + http_resp_json.toString());
            result = new SignStatusResult();
            result.errorCode = http_resp_json.optInt("error_code", -1);
            result.errorMsg = http_resp_json.optString("error");
            if (result.isSuccess()) {
                // When sign_data is absent, the result is still returned, but signUrl, token and
                // accountId stay null and no preference is written.
                JSONObject data = http_resp_json.optJSONObject("sign_data");
                if (data != null) {
                    PayLog.debug("GetZfbdkStatusTask", "getHttpResp data=" + data.toString());
                    result.signUrl = data.optString("sign_url");
                    result.token = data.optString("token");
                    result.accountId = data.optString("account_id");

                    // The preference key is "zfbdk" followed by the user id from AccessTokenStore,
                    // not the id passed into the request. An empty account_id stores "false", and
                    // any other value stores "true".
                    if (TextUtils.isEmpty(result.accountId)) { //未签约
                        saveToPrefs(appContext, "com.qihoo.sdk.setdefault", "zfbdk" + AccessTokenStore.getUserId(), "false");
                    } else { //已签约
                        saveToPrefs(appContext, "com.qihoo.sdk.setdefault", "zfbdk" + AccessTokenStore.getUserId(), "true");
                    }
                }
            } else { //失败时不返回结果
                result = null;
            }
        }
        return result;
    }


    @Override
    protected String getUrl() {
        return "https://mgame.360.cn/zfbpay/query_sign_status.json";
    }

    @Override
    protected String getLocalParams(Context context, String[] params) {
        return null;
    }

    @Override
    protected Object parseResult(JSONObject data) {
        return parseResponse(data);
    }

    @Override
    protected Map<String, Object> getParams(Context context, String[] params) {
        return buildParams(context, params);
    }

    @Override
    protected boolean needsSign() {
        return true;
    }


    /**
     * errorCode starts at -1. The three string fields are "" when missing from a sign_data that is
     * present, and null when sign_data itself is absent.
     */
    public static class SignStatusResult {
        private int errorCode;
        private String errorMsg;
        private String signUrl;
        private String token;
        private String accountId;

        public SignStatusResult() {
            errorCode = -1;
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

        public boolean isSuccess() {
            return errorCode == 0;
        }

        public int getErrorCode() {
            return errorCode;
        }


    }
}
