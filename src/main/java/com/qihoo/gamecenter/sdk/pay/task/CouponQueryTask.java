package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask.TaskCallback;
import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.pay.CouponInfo;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists a user's coupons of one type and status, and maps each server status code to a state name.
 */
public class CouponQueryTask extends BaseHttpTask {

    @Override
    protected String getUrl() {
        return "https://api.gamecenter.example/coupon/query.json";
    }

    @Override
    protected Object parseResult(JSONObject result) {
        return parseResponse(result);
    }

    public static class CouponResult {
        private int errorCode;
        private String error;
        private String time;
        private ArrayList<CouponInfo> coupons;

        public CouponResult() {
            coupons = new ArrayList<CouponInfo>();
        }

        public boolean isSuccess() {
        	return errorCode == 0;
        }
        
        public ArrayList<CouponInfo> getCoupons() {
            return coupons;
        }
    }

    /**
     * 获取指定状态的代金券信息
     *
     */
    public CouponQueryTask(Context context, TaskCallback cb) {
        super(context, cb, true);
    }

    @Override
    protected Map getParams(Context context, String... args) {
    	return buildRequest(context, args);
    }

    /**
     * args order is user id, access token, type, status, stpos. If any of them is empty, the error
     * is logged and null is returned.
     */
    private Map buildRequest(Context context, String... args) {
    	// UserId
    	String qihooId = getParam(0, args);
		if (TextUtils.isEmpty(qihooId)) {
			PayLog.error("QueryCouponTask", "QueryCouponTask: qihooId is null!");
    		return null;
    	}
		// AccessToken
    	String accessToken = getParam(1, args);
		if (TextUtils.isEmpty(accessToken)) {
			PayLog.error("QueryCouponTask", "QueryCouponTask: access token is null!");
    		return null;
    	}
		// Type
    	String type = getParam(2, args);
		if (TextUtils.isEmpty(type)) {
			PayLog.error("QueryCouponTask", "QueryCouponTask: type is null!");
    		return null;
    	}
		// Status
    	String status = getParam(3, args);
		if (TextUtils.isEmpty(status)) {
			PayLog.error("QueryCouponTask", "QueryCouponTask: status is null!");
    		return null;
    	}
		// Stops
    	String stpos = getParam(4, args);
		if (TextUtils.isEmpty(stpos)) {
			PayLog.error("QueryCouponTask", "QueryCouponTask: stops is null!");
    		return null;
    	}

        Map postParams = new TreeMap();
        postParams.put("user_id", qihooId);
        postParams.put("app_key", DeviceInfo.getAppKey(context));
        postParams.put("access_token", accessToken);
        postParams.put("type", type);
        postParams.put("status", status);
        postParams.put("stpos", stpos);
        // ts is in seconds, while the t parameter of the other tasks is in milliseconds.
        postParams.put("ts", String.valueOf(System.currentTimeMillis()/1000));

        String params = DeviceInfo.buildQueryString(postParams, DeviceInfo.getSignKey(context));
        
		if (needsSign()) {
			key = DeviceInfo.generateKey();
			params = Crypto.encrypt(params, key);
			String k = Encryptor.getInstance().encryptKey(key);
			postParams = new TreeMap();
			postParams.put("k", k);
			postParams.put("d", params);
			PayLog.log("QueryCouponTask", getUrl(), "?k=", k, "&d=", params);
		}
    	 return postParams;
    }

    /**
     * Returns null only for a null result. On failure the coupon list is empty. A JSONException,
     * for example when "coupons" is missing, ends parsing and keeps the coupons added before it.
     */
    protected CouponResult parseResponse(JSONObject result) {
    	CouponResult info = null;
    	if (result != null) {
			PayLog.log("QueryCouponTask", "getHttpResp remoteContent=" + result.toString());

			info = new CouponResult();
			info.errorCode = result.optInt("error_code", -1);
			info.error = result.optString("error");
			// The server time is the reference date for the "soon" check below.
			info.time = result.optString("time");
			if (info.isSuccess()) {
				try {
					JSONArray data = result.getJSONArray("coupons");
			        if (data != null && data.length() > 0) {
			        	for (int i=0; i<data.length(); i++) {
			        		CouponInfo coupon = new CouponInfo();
			        		coupon.setSource(((JSONObject) data.get(i)).optString("coupon_source"));
                            coupon.setCode(((JSONObject) data.get(i)).optString("code"));
                            coupon.setBalance(((JSONObject) data.get(i)).optString("balance"));
                            coupon.setLimit(((JSONObject) data.get(i)).optString("coupon_limit"));
                            coupon.setValidBegin(((JSONObject) data.get(i)).optString("valid_begin"));
                            coupon.setValidEnd(((JSONObject) data.get(i)).optString("valid_end"));

                            String state = ((JSONObject) data.get(i)).optString("coupon_status");
							PayLog.log("QueryCouponTask", "state=" + state);
			        		// "1" becomes using, or soon when valid_end is 0 to 2 days after the
			        		// server time. "2" becomes used, "3" invalid and "4" future. Any other
			        		// value is stored unchanged. optString never returns null, so equals
			        		// cannot throw here.
			        		if (state.equals("1")) {
			        			state = "using";
			        			if (isWithinDays(info.time, coupon.getValidEnd())) {
			        				state = "soon";
			        			}
			        		} else if (state.equals("2")) {
			        			state = "used";
			        		} else if (state.equals("3")) {
			        			state = "invalid";
			        		} else if (state.equals("4")) {
			        			state = "future";
			        		}

			        		coupon.setState(state);

			    			// A missing or empty valid_apps array leaves validApps unset.
			    			JSONArray apps = ((JSONObject) data.get(i)).optJSONArray("valid_apps");
						    if (apps != null && apps.length() > 0) {
						    	String[] validApps = new String[apps.length()];
						    	for (int j=0; j<apps.length(); j++) {
						    		validApps[j] = apps.get(j).toString();
						    	}
						        coupon.setValidApps(validApps);
						    }

  			        		info.coupons.add(coupon);
			        	}
			    	}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
        return info;
    }

    /**
     * 判断指定时间间隔是否在2天以内
     */
    private boolean isWithinDays(String from, String to) {
    	boolean isWithinDays = false;

    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    	Date date1 = null;
    	Date date2 = null;
    	try {
    		date1 = dateFormat.parse(from);
    		date2 = dateFormat.parse(to);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (date2 != null && date1 != null) {
	    	// One day is 86,400,000 ms, which fits in an int. If to is two days after from, day is
	    	// 2 and the result is true. Three days gives false, and to before from gives a
	    	// negative day and false.
	    	long day = (date2.getTime() - date1.getTime())/(1000*60*60*24);
	    	if (day <= 2 && day >= 0) {
	    		isWithinDays = true;
	    	}
		}

    	return isWithinDays;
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
