/*
 * Asks the server to unbind a saved card, identified by a bind id and a sub-bank code that
 * CreditUtil packs into quick_info. getParams reads four positional inputs, signs the sorted map
 * with the app secret, then swaps it for the encrypted k and d pair. parseResult turns the reply
 * into an UnbindCreditCardResult carrying the code, the message and the bind id.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.pay.credit.CreditUtil;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class UnbindCreditCardTask extends BaseHttpTask {
    public UnbindCreditCardTask(Context appContext, BaseHttpTask.TaskCallback callback)
    {
        super(appContext, callback, true);
    }


    /**
     * Returns null both for a null reply and for a reply whose error_code is missing or -1, so a
     * caller cannot tell these cases apart from the return value.
     */
    protected UnbindCreditCardResult parseResponse(JSONObject http_resp_json) {
        UnbindCreditCardResult result = null;
        if (http_resp_json != null) {
            int code = http_resp_json.optInt("error_code", -1);
            // Only error_msg is read for the message, defaulting to an empty string.
            String msg = http_resp_json.optString("error_msg", "");
            // bind_id is read from the reply rather than taken from the request input, and is ""
            // when absent.
            String bindId = http_resp_json.optString("bind_id");

            if (code != -1) {
                result = new UnbindCreditCardResult();

                result.setErrorCode(code);
                result.setErrorMsg(msg);

                //设置绑卡id
                result.setBindId(bindId);
            }
        }
        return result;
    }

    @Override
    protected String getUrl() {
        return "https://mgame.360.cn/bankpay/unbind_card.json";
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
        // Inputs by position are 0 user id, 1 access token, 2 bind id and 3 sub-bank code. Any
        // empty one is logged and makes the method return null.
        Map postData = null;

        String qihooUserId = getParam(0, params); //获取user_id

        if (TextUtils.isEmpty(qihooUserId)) {
            PayLog.error("MMUnbindCreditCardTask", "UnbindCreditCard: qihooId is null!");
        } else {
            String token = getParam(1, params);

            if (TextUtils.isEmpty(token)) {
                PayLog.error("MMUnbindCreditCardTask", "UnbindCreditCard: access token is null!");
            } else {
                String bindId = getParam(2, params);

                if (TextUtils.isEmpty(bindId)) {
                    PayLog.error("MMUnbindCreditCardTask", "UnbindCreditCard: pin bindId is null!");
                } else {
                    String subBankCode = getParam(3, params);

                    if (TextUtils.isEmpty(subBankCode)) {
                        PayLog.error("MMUnbindCreditCardTask",
                                 "UnbindCreditCard: pin subBankCode is null!");
                    } else {
                        TreeMap object = new TreeMap();
                        object.put("user_id", qihooUserId);
                        object.put("app_key", DeviceInfo.getAppKey(context));
                        object.put("access_token", token);

                        // The bind id and sub-bank code reach the server only inside quick_info;
                        // when getBindPayInfo returns an empty string, the request carries
                        // neither.
                        String quickInfo = CreditUtil.getBindPayInfo(context, bindId, subBankCode);
                        PayLog.debug("MMUnbindCreditCardTask", "quickInfo=", quickInfo);
                        if (!TextUtils.isEmpty(quickInfo))
                        {
                            object.put("quick_info", quickInfo);
                        }

                        // The signature covers the plaintext fields. Because needsSign returns
                        // true, they are then encrypted with a fresh requestKey, and only k and d
                        // are posted.
                        String orderedString = DeviceInfo.buildSignedParams(object, DeviceInfo.getAppSecret(context));
                        if (needsSign()) { //需要加密的参数单独用一个k和d传进去
                            requestKey = DeviceInfo.generateKey();
                            String encryptedData = Crypto.encrypt(orderedString, requestKey);
                            String k = Encryptor.getInstance().encryptKey(requestKey);
                            object = new TreeMap();
                            object.put("k", k);
                            object.put("d", encryptedData);
                            PayLog.debug("MMUnbindCreditCardTask", getUrl(), "?k=", k, "&d=", encryptedData);
                        }
                        postData = object;
                    }
                }
            }
        }

        return postData;
    }

    @Override
    protected boolean needsSign() {
        return true;
    }


    /**
     * Unlike the other results, errorCode is not preset to -1 here. parseResponse creates one only
     * after reading a code other than -1, and isSuccess is true only for 0.
     */
    public static class UnbindCreditCardResult {
        private int errorCode;
        private String errorMsg;
        private String bindId;

        public void setErrorCode(int value) {
            errorCode = value;
        }
        public void setErrorMsg(String value) {
            errorMsg = value;
        }
        public boolean isSuccess() {
            return errorCode == 0;
        }
        public void setBindId(String value) { bindId = value; }
    }
}
