/*
 * Asks the server for the user's payment limit settings and reads them into a
 * QueryRiskLimitResult. getParams takes user id, access token and a mobile-password flag by
 * position, and adds two cookie values from ChannelInfo. It signs the sorted map with the app
 * secret, then replaces it with the encrypted k and d pair. parseResult reads pin_amount,
 * limit_switch, has_mobilepwd and valid_amounts only from a reply whose error_code is 0.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryRiskLimitTask
        extends BaseHttpTask {
    public QueryRiskLimitTask(Context appContext, BaseHttpTask.TaskCallback callback) {
        super(appContext, callback, true);
    }

    /**
     * Logs and returns null when the user id or token is empty, or when ChannelInfo returns no
     * cookie array. An empty hasMobilePwd is only logged, and the request is still built with that
     * value.
     */
    private Map<String, Object> buildParams(Context context, String[] params) {
        Map postData = null;

        String qihooUserId = getParam(0, params); //获取user_id

        if (TextUtils.isEmpty(qihooUserId)) {
            PayLog.error("MMQueryRiskLimitTask", "MMQueryRiskLimitTask: qihooId is null!");
        } else {
            String token = getParam(1, params);

            if (TextUtils.isEmpty(token)) {
                PayLog.error("MMQueryRiskLimitTask", "MMQueryRiskLimitTask: access token is null!");
            } else {
                String hasMobilePwd = getParam(2, params);

                if (TextUtils.isEmpty(hasMobilePwd)) {
                    PayLog.error("MMQueryRiskLimitTask", "MMQueryRiskLimitTask: hasMobilePwd is null!");
                }

                // Each cookie defaults to an empty string, and an empty entry in the array leaves
                // that default in place.
                String qcookie = "";
                String tcookie = "";
                String[] qtCookies = ChannelInfo.getQTCookies();
                if (qtCookies == null) {
                    PayLog.error("MMQueryRiskLimitTask", "MMQueryRiskLimitTask: qtCookies is null!");
                } else {
                    if (!TextUtils.isEmpty(qtCookies[0])) {
                        // The first two characters of each stored cookie are dropped before
                        // sending; for example, "ab123" is sent as "123".
                        qcookie = qtCookies[0].substring(2);
                    }
                    if (!TextUtils.isEmpty(qtCookies[1])) {
                        tcookie = qtCookies[1].substring(2);
                    }

                    TreeMap object = new TreeMap();
                    object.put("user_id", qihooUserId);
                    object.put("app_key", DeviceInfo.getAppKey(context));
                    object.put("access_token", token);
                    object.put("qcookie", qcookie);
                    object.put("tcookie", tcookie);
                    object.put("has_mobilepwd", hasMobilePwd);

                    // The signature covers all six plaintext fields. Because needsSign returns
                    // true, they are then encrypted with a fresh requestKey, and only k and d
                    // remain in the posted map.
                    String orderedString = DeviceInfo.buildSignedParams(object, DeviceInfo.getAppSecret(context));
                    if (needsSign()) { //需要加密的参数单独用一个k和d传进去
                        requestKey = DeviceInfo.generateKey();
                        String encryptedData = Crypto.encrypt(orderedString, requestKey);
                        String k = Encryptor.getInstance().encryptKey(requestKey);
                        object = new TreeMap();
                        object.put("k", k);
                        object.put("d", encryptedData);
                        PayLog.debug("MMQueryRiskLimitTask", getUrl(), "?k=", k, "&d=", encryptedData);
                    }
                    postData = object;
                }
            }
        }

        return postData;
    }


    /**
     * Returns null only for a null reply. errorCode is -1 when error_code is absent, and the
     * message comes from error, or from error_msg when error is empty.
     */
    protected QueryRiskLimitResult parseResponse(JSONObject http_resp_json) {
        QueryRiskLimitResult result = null;
        if (http_resp_json != null) {
            result = new QueryRiskLimitResult();
            result.errorCode = http_resp_json.optInt("error_code", -1);
            result.errorMsg = http_resp_json.optString("error");
            if (TextUtils.isEmpty(result.errorMsg)) {
                result.errorMsg = http_resp_json.optString("error_msg");
            }
            if (result.isSuccess()) {
                // Fields missing from a success reply take defaults: pin_amount 20000 and
                // limit_switch 0, which makes isLimitEnabled false.
                result.pinAmount = http_resp_json.optLong("pin_amount", 20000);
                result.limitSwitch = http_resp_json.optInt("limit_switch", 0);
                result.hasMobilePwd = http_resp_json.optString("has_mobilepwd");
                JSONArray validAmounts = http_resp_json.optJSONArray("valid_amounts");
                // validAmounts stays null when valid_amounts is absent. Otherwise it gets one slot
                // per entry, with -1 for any entry that is not a number; for example, [100, "x",
                // 500] becomes {100, -1, 500}.
                if (validAmounts != null) {
                    int length = validAmounts.length();
                    result.validAmounts = new long[length];
                    for (int i = 0; i < length; i++) {
                        result.validAmounts[i] = validAmounts.optLong(i, -1);
                    }
                }
            }
        }

        return result;
    }


    @Override
    protected String getUrl() {
        return "https://mgame.360.cn/bankpay/query_limit.json";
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
     * Only parseResponse fills these fields; when error_code is not 0, only errorCode and errorMsg
     * are set.
     */
    public static class QueryRiskLimitResult {
        private int errorCode;
        private String errorMsg;
        private long pinAmount;

        private int limitSwitch;

        private String hasMobilePwd;

        private long[] validAmounts;

        public QueryRiskLimitResult() {
            // Stays -1 until a reply is parsed, so isSuccess is false for a fresh result.
            errorCode = -1;
        }

        public long getPinAmount() {
            return pinAmount;
        }

        public boolean isLimitEnabled() {
            // Only the value 1 counts as enabled; 0, 2 or a missing field do not.
            return limitSwitch == 1;
        }

        public boolean hasMobilePwd() {
            // True only when the reply's has_mobilepwd was exactly "1".
            return hasMobilePwd.equals("1");
        }

        public long[] getValidAmounts() {
            return validAmounts;
        }

        public boolean isSuccess() {
            return errorCode == 0;
        }
    }
}
