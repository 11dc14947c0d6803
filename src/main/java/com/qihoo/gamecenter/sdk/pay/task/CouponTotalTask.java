/*
 * Fetches a user's coupon counts, split by coupon state. getParams needs a user id and an access
 * token as its first two arguments, and adds the app key and a timestamp in seconds. It signs the
 * sorted parameters into a query string and, as needsSign returns true, sends only the encrypted
 * payload d and the encrypted key k. parseResponse builds a CouponTotalResult from the JSON reply,
 * filling the count fields only when error_code is 0.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask.TaskCallback;
import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class CouponTotalTask extends BaseHttpTask {

    @Override
    protected String getUrl() {
        return "https://api.gamecenter.example/coupon/query_total.json";
    }

    @Override
    protected Object parseResult(JSONObject result) {
        return parseResponse(result);
    }

    /**
     * Counts are kept as the strings the server sent and are never parsed. parseResponse always
     * assigns errorCode, using -1 when the key is missing.
     */
    public static class CouponTotalResult {
        private int errorCode;
        private String error;
        private String validCoupons;
        private String usedCount;
        private String invalidCount;
        private String usingCount;

        public boolean isSuccess() {
        	return errorCode == 0;
        }

		public int getErrorCode() {
			return errorCode;
		}

		public String getValidCoupons() {
			return validCoupons;
		}

		public String getUsedCount() {
			return usedCount;
		}

		public String getInvalidCount() {
			return invalidCount;
		}

		public String getUsingCount() {
			return usingCount;
		}

    }

    /**
     * 获取代金券数目
     *
     */
    public CouponTotalTask(Context context, TaskCallback cb) {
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
			PayLog.error("QueryCouponTotalTask", "QueryCouponTask: qihooId is null!");
    		return null;
    	}
		// AccessToken
    	String accessToken = getParam(1, args);
		if (TextUtils.isEmpty(accessToken)) {
			PayLog.error("QueryCouponTotalTask", "QueryCouponTask: access token is null!");
    		return null;
    	}

        Map postParams = new TreeMap();
        postParams.put("user_id", qihooId);
        postParams.put("app_key", DeviceInfo.getAppKey(context));
        postParams.put("access_token", accessToken);
        // Integer division turns milliseconds into whole seconds, e.g. 5999 ms gives 5.
        postParams.put("ts", String.valueOf(System.currentTimeMillis()/1000));

        String params = DeviceInfo.buildQueryString(postParams, DeviceInfo.getSignKey(context));

		// The plain map is discarded. A fresh key, kept in the inherited key field, encrypts the
		// signed string into d, and the encrypted key goes into k.
		if (needsSign()) {
			key = DeviceInfo.generateKey();
			params = Crypto.encrypt(params, key);
			String k = Encryptor.getInstance().encryptKey(key);
			postParams = new TreeMap();
			postParams.put("k", k);
			postParams.put("d", params);
			PayLog.log("QueryCouponTotalTask", getUrl(), "?k=", k, "&d=", params);
		}
    	 return postParams;
    }

    protected CouponTotalResult parseResponse(JSONObject result) {
    	CouponTotalResult info = null;
    	if (result != null) {
			PayLog.log("QueryCouponTotalTask", "getHttpResp remoteContent=" + result.toString());
			info = new CouponTotalResult();
			info.errorCode = result.optInt("error_code", -1);
			info.error = result.optString("error");
			// When the code is non-zero the returned result still carries errorCode and error, but
			// validCoupons and all counts stay null.
			if (info.isSuccess()) {
				info.validCoupons = result.optString("valid_coupons");
				// opt returns null when total_coupon is absent, and that case takes the zero
				// branch below.
				JSONObject data = (JSONObject) result.opt("total_coupon");
				if (data != null) {
					PayLog.log("QueryCouponTotalTask", "getHttpResp data=" + data.toString());
					// Keys 1, 2 and 3 map to the using, used and invalid counts. A key missing
					// from a present object gives an empty string, not 0.
					info.usingCount = data.optString("1");
					info.usedCount = data.optString("2");
					info.invalidCount = data.optString("3");
				} else {
					// With no breakdown object, each count reads as 0 rather than null.
					info.usingCount = "0";
					info.usedCount = "0";
					info.invalidCount = "0";
				}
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
