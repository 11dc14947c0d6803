/*
 * Builds a signed request URL that asks for a user's balance, and turns the JSON reply into a
 * BalanceResult. The user id and access token arrive as the first two task arguments, and
 * getUrlWithParams puts every parameter into the query string. As a result getUrl and buildParams
 * both return null here. parseResponse maps the reply fields, using defaults for any that are
 * missing.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class BalanceTask extends BaseHttpTask {

    public static class BalanceResult {
        private long balance;
        /**
         * Starts at -1 so that isSuccess stays false unless the reply explicitly carries
         * error_code 0.
         */
        private int code = -1;
        private String error;
        private long timestamp;

        public boolean isSuccess() {
            return this.code == 0;
        }

        public int getCode() {
            return this.code;
        }

        public long getBalance() {
            return this.balance;
        }
    }

    public BalanceTask(Context context, TaskCallback taskCallback) {
        super(context, taskCallback, false);
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected String getUrlWithParams(Context context, String... args) {
        // args[0] is the user id and args[1] the access token; if either is empty the method logs
        // a warning and returns null instead of a URL.
        String userId = getArg(0, args);
        if (TextUtils.isEmpty(userId)) {
            PayLog.warn("GetQihooBiBalanceTask", "GetBalanceTask: Qid is null!");
            return null;
        }
        String accessToken = getArg(1, args);
        if (TextUtils.isEmpty(accessToken)) {
            PayLog.warn("GetQihooBiBalanceTask", "GetBalanceTask: Access Token is null!");
            return null;
        }
        // A TreeMap keeps its keys in alphabetical order, so signParams always receives the
        // parameters in the same order, whatever order they are put in.
        TreeMap treeMap = new TreeMap();
        treeMap.put("app_key", DeviceInfo.getAppKey(context));
        treeMap.put("user_id", userId);
        treeMap.put("sign_attr", "1");
        treeMap.put("access_token", accessToken);
        return "https://gamepay.example/internal/pay_user_balance_v2.json?" + DeviceInfo.signParams(treeMap, DeviceInfo.getAppSecret(context));
    }

    @Override
    protected Object parseJson(JSONObject json) {
        return parseResponse(json);
    }

    @Override
    protected Map buildParams(Context context, String... args) {
        return null;
    }

    protected BalanceResult parseResponse(JSONObject json) {
        if (json == null) {
            return null;
        }
        BalanceResult balanceResult = new BalanceResult();
        // A reply without error_code yields -1, so isSuccess is false.
        balanceResult.code = json.optInt("error_code", -1);
        balanceResult.error = json.optString("error");
        // A missing timestamp falls back to the device clock in milliseconds, and a missing
        // balance reads as 0; a balance of 0 alone therefore does not prove success, so check
        // isSuccess.
        balanceResult.timestamp = json.optLong("timestamp", System.currentTimeMillis());
        balanceResult.balance = json.optLong("balance", 0);
        return balanceResult;
    }
}
