/*
 * Redeems a coupon code. buildRequest checks the user id, access token and code arguments in that
 * order, signs them together with the app key and a timestamp in seconds, and appends the signed
 * query to the fixed endpoint. buildParams returns null, so every parameter travels in that URL.
 * parseResult turns the JSON reply into a CouponResult that carries a CouponInfo when errno is 0.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.pay.CouponInfo;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponExchangeTask extends BaseHttpTask {
	public CouponExchangeTask(Context context, BaseHttpTask.TaskCallback callback, boolean isPortrait) {
		super(context, callback, false);
	}

	@Override
	protected String getUrl() {
		// The URL ends in "?" so buildRequest can append the signed query string directly.
		return "https://api.example/9/coupon/exchange?";
	}

	@Override
	protected String buildRequest(Context context, String... args) {
		// url stays null if any argument is empty. Only the first missing one is warned about; for
		// example, args {"123", "", "X"} logs the access-token warning and returns null.
		String url = null;

		String qihooId = getParam(0, args);
		if (TextUtils.isEmpty(qihooId)) {
			PayLog.warn("CouponExchangeTask", "CouponExchangeTask: qihooId is null!");
		} else {
			String accessToken = getParam(1, args);
			if (TextUtils.isEmpty(accessToken)) {
				PayLog.warn("CouponExchangeTask", "CouponExchangeTask: access token is null!");
			} else {
				String code = getParam(2, args);
				if (TextUtils.isEmpty(code)) {
					PayLog.warn("CouponExchangeTask", "CouponExchangeTask: type is null!");
				} else {

					TreeMap<String, String> params = new TreeMap<String, String>();
					params.put("user_id", qihooId);
					params.put("app_key", DeviceInfo.getAppKey(context));
					params.put("access_token", accessToken);
					params.put("code", code);
					// ts is whole seconds; for example, 1234567 ms gives "1234".
					params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));

					String queryStr = DeviceInfo.sign(params, DeviceInfo.getSignKey(context));

					url = getUrl() + queryStr;
					PayLog.info("CouponExchangeTask", "req url = " + url);
				}
			}
		}

		return url;
	}

	@Override
	protected Object parseResponse(JSONObject json) {
		return parseResult(json);
	}

	@Override
	protected Map buildParams(Context context, String... args) {
		return null;
	}

	@Override
	protected boolean isSignRequired() {
		return true;
	}

	/**
	 * A null reply gives a null result. A missing errno defaults to -1, so it counts as failure,
	 * and only errno 0 goes on to read data.
	 */
	protected CouponResult parseResult(JSONObject jo) {
		CouponResult result = null;
		if (null != jo) {
			PayLog.info("CouponExchangeTask", "getHttpResp remoteContent=" + jo.toString());

			result = new CouponResult();
			result.errorNo = jo.optInt("errno", -1);
			result.errorMsg = jo.optString("errmsg");
			result.time = jo.optString("time");
			if (result.isSuccess()) {
				try {
					// getJSONObject throws when data is missing or not an object. The catch then
					// sets errorNo to -1, so isSuccess turns false and data stays null.
					JSONObject joData = jo.getJSONObject("data");
					PayLog.info("CouponExchangeTask", "getHttpResp data=" + joData.toString());

					CouponInfo couponInfo = new CouponInfo();
					couponInfo.setBalance(joData.optString("balance"));
					couponInfo.setCouponLimit(joData.optString("coupon_limit"));
					couponInfo.setValidBegin(joData.optString("valid_begin"));
					couponInfo.setValidEnd(joData.optString("valid_end"));

					// Status "1", "2" and "3" map to "using", "future" and "soon". Any other
					// value, including empty, is stored unchanged.
					String state = joData.optString("coupon_status");
					PayLog.info("CouponExchangeTask", "state=" + state);
					if (state.equals("1")) {
						state = "using";
					} else if (state.equals("2")) {
						state = "future";
					} else if (state.equals("3")) {
						state = "soon";
					}
					couponInfo.setState(state);

					// Valid apps are set only for a non-empty array. Each element is stored
					// through toString, so numbers become their text form.
					JSONArray jsonArray = joData.optJSONArray("valid_apps");
					String[] tempArray = null;
					if (jsonArray != null && jsonArray.length() > 0) {
						tempArray = new String[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							tempArray[i] = jsonArray.get(i).toString();
						}
						couponInfo.setValidApps(tempArray);
					}
					result.data = couponInfo;
				} catch (JSONException e) {
					e.printStackTrace();
					result.errorNo = -1;
				}
			}
		}

		return result;
	}

	public static class CouponResult {
		private int errorNo;
		private String errorMsg;
		private CouponInfo data;
		private String time;

		public boolean isSuccess() {
			return 0 == errorNo;
		}

		public String getErrorMsg() {
			return errorMsg;
		}

		public CouponInfo getData() {
			return data;
		}

	}

}
