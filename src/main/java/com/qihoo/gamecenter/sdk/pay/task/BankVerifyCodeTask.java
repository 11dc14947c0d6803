/*
 * Asks the server for a verification code for a bank payment and tracks how long the caller must
 * wait before asking again. buildParams takes the user id and access token from the intent and the
 * order id and phone number from the arguments. It signs them, encrypts the signed query with a
 * fresh key and posts only "k" and "d". When a reply has error_code 0, parseResponse stores the
 * server's interval under the returned order id. That record lives in a static map shared by every
 * instance, which getRemainingInterval and getResponseMessage read later.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class BankVerifyCodeTask extends BaseHttpTask {

    /**
     * Supplies the user id and access token extras; they are read when buildParams runs, not in
     * the constructor.
     */
    private Intent intent;

    /**
     * Holds one wait period: interval in seconds as sent by the server, timestamp in milliseconds
     * of when it was stored, and a message to show.
     */
    private static class IntervalRecord {
        private long interval;
        private String message;
        private long timestamp;

        public long getInterval() {
            return this.interval;
        }

        public void setInterval(long value) {
            this.interval = value;
        }

        public void setMessage(String value) {
            this.message = value;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public void setTimestamp(long value) {
            this.timestamp = value;
        }

        public String getMessage() {
            return this.message;
        }
    }

    public static class VerifyCodeResult {
        /**
         * Static, so records outlive any single task and are shared across all of them; keys are
         * bind ids, which parseResponse fills with order ids.
         */
        private static HashMap records = new HashMap();
        private String error;
        private int errorCode;
        private String orderId;

        /**
         * An empty bind id is ignored. Otherwise the record is stamped with the current time and
         * replaces any earlier record for the same id. Only the first extra message is kept, and
         * an empty string is kept when none is given.
         */
        public static void setInterval(String bindId, long interval, String... messages) {
            String message;
            PayLog.debug("OAGetVerifyCodeTask", "SetNewInterval BindId: ", bindId, " | Interval: ", interval);
            if (!TextUtils.isEmpty(bindId)) {
                IntervalRecord intervalRecord = new IntervalRecord();
                intervalRecord.setInterval(interval);
                intervalRecord.setTimestamp(System.currentTimeMillis());
                if (messages == null || messages.length <= 0) {
                    message = "";
                } else {
                    message = messages[0];
                }
                intervalRecord.setMessage(message);
                records.put(bindId, intervalRecord);
            }
        }

        /**
         * Changes only the message of an existing record; if no record exists for the id, nothing
         * is created.
         */
        public static void setResponseMessage(String bindId, String message) {
            PayLog.debug("OAGetVerifyCodeTask", "SetResponseMsg BindId: ", bindId, " | Msg: ", message);
            if (!TextUtils.isEmpty(bindId)) {
                IntervalRecord intervalRecord = (IntervalRecord) records.get(bindId);
                if (intervalRecord != null) {
                    intervalRecord.setMessage(message);
                }
            }
        }

        // seconds left until the stored interval for this bind id runs out
        public static long getRemainingInterval(String bindId) {
            // Example: interval 60 stored 25 000 ms ago gives 60 - 25 = 35; after 70 000 ms, 70 >
            // 60 gives 0. The division truncates, so 1 999 ms counts as 1 second.
            long remaining;
            long interval = 0;
            if (!TextUtils.isEmpty(bindId)) {
                IntervalRecord intervalRecord = (IntervalRecord) records.get(bindId);
                if (intervalRecord != null) {
                    interval = intervalRecord.getInterval();
                    long timestamp = intervalRecord.getTimestamp();
                    if (interval > 0) {
                        long elapsedSeconds = (System.currentTimeMillis() - timestamp) / 1000;
                        if (elapsedSeconds > interval) {
                            remaining = 0;
                            PayLog.debug("OAGetVerifyCodeTask", "GetInterval BindId: ", bindId, " | Interval: ", remaining);
                            return remaining;
                        }
                        remaining = interval - elapsedSeconds;
                        PayLog.debug("OAGetVerifyCodeTask", "GetInterval BindId: ", bindId, " | Interval: ", remaining);
                        return remaining;
                    }
                }
            }
            // Reached when the id is empty, has no record, or its stored interval is not positive.
            // It returns 0 in the first two cases and the stored value unchanged in the third.
            remaining = interval;
            PayLog.debug("OAGetVerifyCodeTask", "GetInterval BindId: ", bindId, " | Interval: ", remaining);
            return remaining;
        }

        /**
         * Returns an empty string when the id is empty or has no record, so callers can use the
         * result without a null check in those cases.
         */
        public static String getResponseMessage(String bindId) {
            if (!TextUtils.isEmpty(bindId)) {
                IntervalRecord intervalRecord = (IntervalRecord) records.get(bindId);
                if (intervalRecord != null) {
                    return intervalRecord.getMessage();
                }
            }
            return "";
        }

        public int getErrorCode() {
            return this.errorCode;
        }

        public void setErrorCode(int value) {
            this.errorCode = value;
        }

        public void setError(String value) {
            this.error = value;
        }

        public String getError() {
            return this.error;
        }
    }

    public BankVerifyCodeTask(Context context, Intent intent, TaskCallback taskCallback) {
        super(context, taskCallback, true);
        this.intent = intent;
    }

    @Override
    protected String getUrlWithParams(Context context, String... args) {
        return null;
    }

    @Override
    protected String getUrl() {
        return "https://gamepay.example/bankpay/getverify.json";
    }

    @Override
    protected Object parseJson(JSONObject json) {
        return parseResponse(json);
    }

    @Override
    protected Map buildParams(Context context, String... args) {
        // Both values come from intent extras; any empty required value makes the method log a
        // warning and return null instead of a parameter map.
        String userId = this.intent.getStringExtra("qihoo_user_id");
        if (TextUtils.isEmpty(userId)) {
            PayLog.warn("OAGetVerifyCodeTask", "@GetBankTask: Qid is NULL!");
            return null;
        }
        String accessToken = this.intent.getStringExtra("access_token");
        if (TextUtils.isEmpty(accessToken)) {
            PayLog.warn("OAGetVerifyCodeTask", "@GetBankTask: Access token is NULL!");
            return null;
        }
        String orderId = getArg(0, args);
        if (TextUtils.isEmpty(orderId)) {
            PayLog.warn("OAGetVerifyCodeTask", "@GetBankTask: OrderId is NULL!");
            return null;
        }
        String mobile = getArg(1, args);
        if (TextUtils.isEmpty(mobile)) {
            PayLog.warn("OAGetVerifyCodeTask", "@GetBankTask: Mobile number is NULL!");
            return null;
        }
        TreeMap treeMap = new TreeMap();
        treeMap.put("app_key", DeviceInfo.getAppKey(context));
        treeMap.put("user_id", userId);
        treeMap.put("order_id", orderId);
        treeMap.put("access_token", accessToken);
        treeMap.put("card_phone", mobile);
        // The millisecond timestamp is part of the signed set, so every request signs a different
        // query.
        treeMap.put("t", String.valueOf(System.currentTimeMillis()));
        String query = DeviceInfo.signParams(treeMap, DeviceInfo.getAppSecret(context));
        // the signed query is encrypted with a fresh key, which is itself sent encrypted as "k"
        this.secretKey = DeviceInfo.randomKey();
        String encrypted = Crypto.encrypt(query, this.secretKey);
        String encryptedKey = Encryptor.getInstance().encryptKey(this.secretKey);
        TreeMap postParams = new TreeMap();
        postParams.put("k", encryptedKey);
        postParams.put("d", encrypted);
        PayLog.debug("OAGetVerifyCodeTask", getUrl(), "?k=", encryptedKey, "&d=", encrypted);
        return postParams;
    }

    protected VerifyCodeResult parseResponse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A reply without error_code is treated as -1, which skips the interval bookkeeping below.
        int errorCode = json.optInt("error_code", -1);
        VerifyCodeResult verifyCodeResult = new VerifyCodeResult();
        verifyCodeResult.setErrorCode(errorCode);
        verifyCodeResult.setError(json.optString("error", ""));
        // This value becomes the record key. If the reply has no order_id, the key is empty and
        // setInterval silently records nothing.
        verifyCodeResult.orderId = json.optString("order_id", "");
        int interval = json.optInt("interval", 0);
        switch (errorCode) {
            case 0:
                // The reply's error text is stored as the record's message even on success.
                // Non-zero codes leave any earlier record for the order untouched.
                VerifyCodeResult.setInterval(verifyCodeResult.orderId, interval, verifyCodeResult.error);
                return verifyCodeResult;
            default:
                return verifyCodeResult;
        }
    }
}
