/*
 * Sends a new pin_amount for the user to the server and reports whether the server accepted it.
 * getParams reads user id, access token and amount by position, signs the sorted map with the app
 * secret, then swaps it for the encrypted k and d pair. parseResult keeps only the error code and
 * message.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class SetRiskLimitTask
        extends BaseHttpTask {
    public SetRiskLimitTask(Context appContext, BaseHttpTask.TaskCallback callback) {
        super(appContext, callback, true);
    }

    /**
     * Logs and returns null when any of the three inputs is empty. The amount is sent as the
     * string given, with no parsing or range check here.
     */
    private Map<String, Object> buildParams(Context context, String[] params) {
        Map postData = null;

        String qihooUserId = getParam(0, params); //获取user_id

        if (TextUtils.isEmpty(qihooUserId)) {
            PayLog.error("MMSetRiskLimitTask", "SetRiskLimitTask: qihooId is null!");
        } else {
            String token = getParam(1, params);

            if (TextUtils.isEmpty(token)) {
                PayLog.error("MMSetRiskLimitTask", "SetRiskLimitTask: access token is null!");
            } else {
                String pin_amount = getParam(2, params);

                if (TextUtils.isEmpty(pin_amount)) {
                    PayLog.error("MMSetRiskLimitTask", "SetRiskLimitTask: pin amount is null!");
                } else {
                    TreeMap object = new TreeMap();
                    object.put("user_id", qihooUserId);
                    object.put("app_key", DeviceInfo.getAppKey(context));
                    object.put("access_token", token);
                    object.put("pin_amount", pin_amount);

                    // Signing comes first, over the plaintext fields. Because needsSign returns
                    // true, a fresh requestKey then encrypts the signed string, and the map is
                    // replaced by k, the encrypted key, and d, the encrypted data.
                    String orderedString = DeviceInfo.buildSignedParams(object, DeviceInfo.getAppSecret(context));
                    if (needsSign()) { //需要加密的参数单独用一个k和d传进去
                        requestKey = DeviceInfo.generateKey();
                        String encryptedData = Crypto.encrypt(orderedString, requestKey);
                        String k = Encryptor.getInstance().encryptKey(requestKey);
                        object = new TreeMap();
                        object.put("k", k);
                        object.put("d", encryptedData);
                        PayLog.debug("MMSetRiskLimitTask", getUrl(), "?k=", k, "&d=", encryptedData);
                    }
                    postData = object;
                }
            }
        }

        return postData;
    }


    /**
     * Returns null only for a null reply. A missing error_code leaves -1, and the message falls
     * back from error to error_msg when error is empty.
     */
    protected SetRiskLimitResult parseResponse(JSONObject http_resp_json) {
        SetRiskLimitResult result = null;
        if (http_resp_json != null) {
            result = new SetRiskLimitResult();
            result.errorCode = http_resp_json.optInt("error_code", -1);
            result.errorMsg = http_resp_json.optString("error");
            if (TextUtils.isEmpty(result.errorMsg)) {
                result.errorMsg = http_resp_json.optString("error_msg");
            }
        }

        return result;
    }


    @Override
    protected String getUrl() {
        return "https://mgame.360.cn/bankpay/set_limit.json";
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
     * Holds only the outcome: isSuccess is true for error_code 0 and false for the -1 set by the
     * constructor.
     */
    public static class SetRiskLimitResult {
        private int errorCode;
        private String errorMsg;

        public SetRiskLimitResult() {
            errorCode = -1;
        }

        public boolean isSuccess() {
            return errorCode == 0;
        }
    }
}
