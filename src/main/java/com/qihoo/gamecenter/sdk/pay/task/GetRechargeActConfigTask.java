/*
 * Fetches the recharge-activity configuration. buildParams checks the user id, access token and
 * type arguments, signs them, and then replaces them with an encrypted two-field payload, because
 * isSignRequired is always true. buildRequest returns null, so request data comes only from
 * buildParams. parseConfig reads the JSON reply into an ActConfigResult holding the ad list, the
 * activity timing and the rebate tiers.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRechargeActConfigTask extends BaseHttpTask {
    public GetRechargeActConfigTask(Context context, BaseHttpTask.TaskCallback callback) {
        super(context, callback, true);
    }

    @Override
    protected String getUrl() {
        return "https://pay.example/act/get_config.json";
    }

    @Override
    protected String buildRequest(Context context, String... args) {
        return null;
    }

    @Override
    protected Object parseResponse(JSONObject json) {
        return parseConfig(json);
    }

    @Override
    protected Map buildParams(Context context, String... args) {
        return buildSignedParams(context, args);
    }

    @Override
    protected boolean isSignRequired() {
        return true;
    }

    /**
     * Returns null, after one warning for the first empty argument, when the user id, access token
     * or type is missing; otherwise it returns the map to send.
     */
    private Map buildSignedParams(Context context, String... args) {
        TreeMap map = null;

        String qihooId = getParam(0, args);
        if (TextUtils.isEmpty(qihooId)) {
            PayLog.warn("GetRechargeActConfigTask", "GetRechargeActConfigTask: qihooId is null!");
        } else {
            String accessToken = getParam(1, args);
            if (TextUtils.isEmpty(accessToken)) {
                PayLog.warn("GetRechargeActConfigTask", "GetRechargeActConfigTask: access token is null!");
            } else {
                String type = getParam(2, args);
                if (TextUtils.isEmpty(type)) {
                    PayLog.warn("GetRechargeActConfigTask", "GetRechargeActConfigTask: type is null!");
                } else {
                    map = new TreeMap<String, String>();
                    map.put("user_id", qihooId);
                    map.put("app_key", DeviceInfo.getAppKey(context));
                    map.put("access_token", accessToken);
                    map.put("type", type);

                    // queryStr is the signed form of the four fields. Below, it is encrypted
                    // instead of being sent as is.
                    String queryStr = DeviceInfo.sign(map, DeviceInfo.getSignKey(context));
                    PayLog.info("GetRechargeActConfigTask", "params=", queryStr);
                    // A fresh key from DeviceInfo.generateKey is stored on every call in the
                    // secretKey field, which this class does not declare, and is used to encrypt
                    // the signed query. The key is then encrypted with Encryptor and sent as k,
                    // with the ciphertext as d, so the plain fields never reach the map that is
                    // returned.
                    if (isSignRequired()) {
                        // 参数用随机密钥加密，密钥本身再经 Encryptor 加密后一并提交
                        secretKey = DeviceInfo.generateKey();
                        String data = Crypto.encrypt(queryStr, secretKey);

                        String encryptedKey = Encryptor.getInstance().encrypt(secretKey);
                        map = new TreeMap<String, String>();
                        map.put("k", encryptedKey);
                        map.put("d", data);

                        PayLog.info("GetRechargeActConfigTask", getUrl(), "?k=", encryptedKey, "&d=", data);
                    }
                }
            }
        }

        return map;
    }

    /**
     * A null reply gives null. A missing error_code defaults to -1, and only 0 goes on to read
     * data. When data is absent, ads, rebates and time stay null.
     */
    protected ActConfigResult parseConfig(JSONObject jo) {
        ActConfigResult result = null;
        if (null != jo) {
            PayLog.info("GetRechargeActConfigTask", "getHttpResp remoteContent=" + jo.toString());
            result = new ActConfigResult();
            result.errorCode = jo.optInt("error_code", -1);
            result.errorMsg = jo.optString("error_msg");
            if (result.isSuccess()) {
                JSONObject data = jo.optJSONObject("data");
                if (null != data) {
                    JSONArray ad = data.optJSONArray("ad");
                    if (null != ad) {
                        // If an element is not an object, getJSONObject throws and the loop stops.
                        // That slot already holds an empty Advertisement and later slots stay
                        // null; for example, with three entries where the second is bad, ads[0] is
                        // filled, ads[1] is empty and ads[2] is null.
                        result.ads = new Advertisement[ad.length()];
                        try {
                            for (int i = 0; i < ad.length(); i++) {
                                result.ads[i] = new Advertisement();
                                JSONObject obj = ad.getJSONObject(i);
                                result.ads[i].beginTime = obj.optString("begin_time");
                                result.ads[i].endTime = obj.optString("end_time");
                                result.ads[i].pic = obj.optString("pic");
                                result.ads[i].url = obj.optString("url");
                            }
                        } catch (Exception ex) {
                            PayLog.error("GetRechargeActConfigTask", ex.toString());
                        }
                    }

                    // time is read from inside data, not from the top level of the reply.
                    result.time = data.optString("time");

                    // The recharge block is optional; without it, id, the timing fields and
                    // rebates stay null.
                    JSONObject recharge = data.optJSONObject("recharge");
                    if (null != recharge) {
                        result.setId(recharge.optString("id"));
                        result.beginTime = recharge.optString("begin_time");
                        result.endTime = recharge.optString("end_time");
                        result.endType = recharge.optString("end_type");
                        result.countdownText = recharge.optString("countdown_text");
                        result.rebateType = recharge.optString("rebate_type");

                        JSONArray rebates = recharge.optJSONArray("rebates");
                        if (null != rebates) {
                            result.rebates = new Rebate[rebates.length()];
                            try {
                                for (int i = 0; i < rebates.length(); i++) {
                                    result.rebates[i] = new Rebate();
                                    JSONObject obj = rebates.getJSONObject(i);
                                    result.rebates[i].beginAmount = obj.optString("begin_amount");
                                    String endAmount = obj.optString("end_amount");
                                    // An empty or "0" end amount becomes "99999". For example,
                                    // {begin_amount:"100", end_amount:"0"} yields a tier from
                                    // "100" to "99999".
                                    if (!TextUtils.isEmpty(endAmount) && !endAmount.equals("0")) {
                                        result.rebates[i].endAmount = endAmount;
                                    } else {
                                        result.rebates[i].endAmount = "99999";
                                    }
                                    result.rebates[i].rebateNum = obj.optString("rebate_num");
                                }
                            } catch (Exception ex) {
                                PayLog.error("GetRechargeActConfigTask", ex.toString());
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * parseConfig fills these private fields directly, since nested classes share access within
     * the outer class. Callers only get read access, except through setId.
     */
    public static class ActConfigResult {
        private int errorCode;
        private String errorMsg;
        private Advertisement[] ads;
        private String id;
        private String rebateType;
        private String beginTime;
        private String endTime;
        private String endType;
        private String countdownText;
        private Rebate[] rebates;
        private String time;

        public String getTime() {
            return time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isSuccess() {
            return 0 == errorCode;
        }

        public Advertisement[] getAds() {
            return ads;
        }

        public String getId() {
            return id;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getEndType() {
            return endType;
        }

        public String getCountdownText() {
            return countdownText;
        }

        public Rebate[] getRebates() {
            return rebates;
        }
    }

    /**
     * Advertisement and Rebate are inner, non-static classes, so each instance is created through,
     * and holds, the task instance that parsed it.
     */
    public class Advertisement {
        private String pic;
        private String url;
        private String beginTime;
        private String endTime;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    public class Rebate {
        private String beginAmount;
        private String endAmount;
        private String rebateNum;

        public String getBeginAmount() {
            return beginAmount;
        }

        public String getEndAmount() {
            return endAmount;
        }

        public String getRebateNum() {
            return rebateNum;
        }
    }
}
