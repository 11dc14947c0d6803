/*
 * Requests per-user configuration from a remote endpoint and turns the reply into a UserConfig.
 * buildRequestParams delegates to buildParams. buildParams gathers the user id, cookies, app key,
 * a timestamp and two encrypted device-info blobs, and signs them with the app secret. Because
 * needEncrypt returns true, it then replaces all of that with an encrypted session key and an
 * encrypted signature. parseResponse delegates to parseConfig, which starts from fixed defaults
 * and overrides them only when error_code is 0 and the matching module_config.switch entries
 * exist.
 */
package com.qihoo.gamecenter.sdk.support.config;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;
import com.qihoo.gamecenter.sdk.common.util.Logger;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserConfigTask  extends BaseHttpTask {

	public UserConfigTask(Context context, TaskCallback callback) {
		super(context, callback, true);
	}

	@Override
	protected String getUrl() {
		return "https://mgame.360.cn/mobile/user_config_v3";
	}

	/**
	 * Builds a JSON object of IMSI, MAC address, phone number and, when both coordinates are set,
	 * a position string, then returns it encrypted. Each key is added only if its value is
	 * non-empty. A JSONException is logged and the partly filled object is still encrypted and
	 * returned, so with nothing collected the encrypted text of an empty object comes back.
	 */
	public static String buildDeviceInfo(Context ctx) {
		JSONObject position = new JSONObject();
		String imsi = DeviceInfo.getImsi(ctx);
		String mac = DeviceInfo.getMac(ctx);
		String phones = DeviceInfo.getPhoneNumber(ctx);
		String latitude = null;
		String longitude = null;
		String time = null;
		Location loc = new Location("");
		// Coordinates and fix time are read only when the location has a non-empty provider;
		// otherwise all three stay null and no position key is written.
		if (loc != null && !TextUtils.isEmpty(loc.getProvider())) {
			Logger.debug("MGUserConfigTask","",loc.toString());
			latitude = String.valueOf(loc.getLatitude());
			longitude = String.valueOf(loc.getLongitude());
			time = String.valueOf(loc.getTime());
		}
		try {
			if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
				// The position is latitude, longitude and time joined by bars, cut to its first 64
				// characters; for example 1.5|2.5|100 is 11 characters and is kept whole.
				String loca = latitude + "|" + longitude + "|" + time;
				if (loca.length() > 64) {
					loca = loca.substring(0, 64);
				}
				position.put("position", loca);
			}
			if (!TextUtils.isEmpty(imsi))
				position.put("imsi", imsi);
			if (!TextUtils.isEmpty(mac))
				position.put("mac", mac);
			if (!TextUtils.isEmpty(phones))
				position.put("mobile_num", phones);
		} catch (JSONException e) {
			Logger.error("MGUserConfigTask",e.toString());
		}
	   return Encryptor.getInstance().encrypt(position.toString());
	}

	/**
	 * Builds an encrypted JSON object holding a hash of the device id as did and the cuid, each
	 * added only when non-empty; if neither is present an empty object is encrypted.
	 */
	private static String buildQuickInfo (Context context) {

		JSONObject quickInfo = new JSONObject();

		String did = HashUtil.digest(DeviceInfo.getDeviceId(context));
		Logger.debug("MGUserConfigTask","did=", did);
		String cuid = DeviceInfo.getCuid(context);
		Logger.debug("MGUserConfigTask","",cuid);
		try {
			if (!TextUtils.isEmpty(did)) {
				quickInfo.put("did", did);
			}
			if (!TextUtils.isEmpty(cuid)) {
				quickInfo.put("cuid",cuid);
			}
		} catch (JSONException e) {
			Logger.warn("MGUserConfigTask",e.toString());
		}

		String ret = quickInfo.toString();
		Logger.debug("MGUserConfigTask","quickInfo=", ret);
		return Encryptor.getInstance().encrypt(ret);
	}

	/**
	 * Returns null when the first extend value (the user id) is empty or the cookie array is null.
	 * Otherwise it fills a TreeMap, whose keys iterate in sorted order, and signs it. It then
	 * returns the plain map, or a two-entry map when needEncrypt is true.
	 */
	private Map buildParams(Context context, String... extend) {
		String userId = getParam(0, extend);
		if (TextUtils.isEmpty(userId))
		    return null;

		Map params = new TreeMap();

		String cookie = null;
		String[] cookies = ChannelInfo.getCookies();
		if (cookies == null)
			return null;

		// Each cookie has its first two characters dropped before it is sent, so a non-empty
		// cookie shorter than two characters throws StringIndexOutOfBoundsException; the array
		// must also hold at least two entries.
		if (!TextUtils.isEmpty(cookies[0])) {
			cookie = cookies[0];
			params.put("qcookie", cookie.substring(2));			
		}
		if (!TextUtils.isEmpty(cookies[1])) {
			cookie = cookies[1];
			params.put("tcookie", cookie.substring(2));
		}

		params.put("user_id", userId);

		String key = DeviceInfo.getAppKey(context);
		params.put("app_key", key);

		// Milliseconds since the epoch, read on every call, so each request map carries its own
		// timestamp.
		String time = String.valueOf(System.currentTimeMillis());
		params.put("time", time);

		String quickInfo = buildQuickInfo(context);

		Logger.debug("MGUserConfigTask","quickInfo=", quickInfo);
		if (!TextUtils.isEmpty(quickInfo))
			params.put("quick_info", quickInfo);
		
        String riskControl = buildDeviceInfo(context);
		Logger.debug("MGUserConfigTask","riskControl=", riskControl);
		if (!TextUtils.isEmpty(riskControl))
			params.put("risk_control", riskControl);

		// buildSign receives the map as filled so far, so a parameter put after this line is not
		// passed to it.
		String sign = DeviceInfo.buildSign(params,DeviceInfo.getAppSecret(context));
		if (needEncrypt()) {
			// 加密请求：用会话密钥加密签名串，并以加密结果替换全部参数
			sessionKey = DeviceInfo.createSessionKey();

			// sessionKey, assigned on the line above, is a field not declared in this class, so
			// each call overwrites the key left by the previous request.
			final String encryptSign = Crypto.encrypt(sign, sessionKey);
			final String salt = Encryptor.getInstance().encrypt(sessionKey);
			params = new TreeMap();
			params.put("k", salt);
			params.put("d",encryptSign);

			Logger.debug("MGUserConfigTask",getUrl(),
					"",salt,
					"",encryptSign);
		}

		return params;
	}

	@Override
	protected Map buildRequestParams(Context context, String... extend) {
		return buildParams(context, extend);
	}

	@Override
	protected String buildRequestBody(Context ctx, String... params) {
		return null;
	}

	@Override
	protected boolean needEncrypt() {
		return true;
	}

	@Override
	protected Object parseResponse(JSONObject json) {
		return parseConfig(json);
	}

	/**
	 * Returns null for a null reply. A missing error_code reads as -1, and any code other than 0
	 * keeps every default while still wrapping the raw JSON.
	 */
	protected UserConfig parseConfig(JSONObject json) {

		if (json == null) {
			return null;
		}
		// error_code
		int errorCode = json.optInt("error_code",-1);
		boolean showMessage = true;
		// Defaults are in milliseconds: 10 and 15 minutes, that is 600000 and 900000.
		int messageMinInterval = 10 * 60 * 1000;
		int messageMaxInterval = 15 * 60 * 1000;
		boolean showMemoryClear = true;
		boolean showPayService = true;
		boolean showForum = true;
		String forumUrl = "";

		int creditVerifyAmount = 20000;
		boolean limitSwitch = false;
		int hasmobilepwd = 0;
		int hasqcoinpwd = 0;

		if (errorCode == 0) {
			creditVerifyAmount = json.optInt("credit_verify_amount", 20000);
			Logger.debug("MGUserConfigTask","credit_verify_amount:" + creditVerifyAmount);
			JSONObject moduleConfig;
			moduleConfig = json.optJSONObject("module_config");
			if (moduleConfig != null) {
				JSONObject switchConfig = moduleConfig.optJSONObject("switch");
				if (switchConfig != null) {
					JSONObject tmp = switchConfig.optJSONObject("message");
					if (tmp != null) {

						showMessage = (1 == tmp.optInt("open"));
						// Server intervals are in seconds and become milliseconds; for example,
						// min_interval 300 gives 300000. A missing key reads as 0 and replaces the
						// default, and values above 2147483 seconds overflow int.
						messageMinInterval = tmp.optInt("min_interval") * 1000;
						messageMaxInterval = tmp.optInt("max_interval") * 1000;
					}
					tmp = switchConfig.optJSONObject("memory_clear");
					if (tmp != null) {
						showMemoryClear = (1 == tmp.optInt("open"));
					}
					tmp = switchConfig.optJSONObject("customer_service");
					if (tmp != null) {
						showPayService = (1 == tmp.optInt("open"));
					}
					tmp = switchConfig.optJSONObject("forum");
					if (tmp != null) {
						showForum = (1 == tmp.optInt("open"));
						forumUrl = tmp.optString("url");
						// A forum switched on without a URL is turned off, so parseConfig never
						// reports an open forum with an empty forumUrl; optString gives an empty
						// string when url is absent.
						if (showForum && TextUtils.isEmpty(forumUrl)) {
							showForum = false;
						}
					}
					tmp = switchConfig.optJSONObject("mobilepwd");
					if (tmp != null) {
						// Only a limit_switch of exactly 1 sets it; the two password flags pass
						// through as raw integers, 0 when absent.
						limitSwitch = (1 == tmp.optInt("limit_switch"));
						hasmobilepwd = tmp.optInt("hasmobilepwd");
						hasqcoinpwd = tmp.optInt("hasqcoinpwd");
					}
				}
			}
		}
		Logger.debug("MGUserConfigTask", "showMessage=", showMessage);
		Logger.debug("MGUserConfigTask", "showMemoryClear=", showMemoryClear);
		Logger.debug("MGUserConfigTask", "showPayService=", showPayService);
		Logger.debug("MGUserConfigTask", "", showForum);
		Logger.debug("MGUserConfigTask", "", forumUrl);
		Logger.debug("MGUserConfigTask", "messageMinInterval=", messageMinInterval);
		Logger.debug("MGUserConfigTask", "messageMaxInterval=", messageMaxInterval);

		UserConfig uc = new UserConfig();
		uc.setErrorCode(errorCode);
		// The whole reply text is kept even when error_code is not 0, so callers can reach fields
		// this parser ignores through getRawJson.
		uc.setRawJson(json.toString());
		uc.setShowMessage(showMessage);
		uc.setMessageMinInterval(messageMinInterval);
		uc.setMessageMaxInterval(messageMaxInterval);
		uc.setShowMemoryClear(showMemoryClear);
		uc.setShowPayService(showPayService);

		uc.setShowForum(showForum);
		uc.setForumUrl(forumUrl);

		uc.setHasMobilePwd(hasmobilepwd);

		uc.setLimitSwitch(limitSwitch);
		uc.setCreditVerifyAmount(creditVerifyAmount);

		uc.setHasQcoinPwd(hasqcoinpwd);

		return uc;
	}

	/**
	 * Plain holder filled through setters by parseConfig. Its field defaults equal the ones
	 * parseConfig starts from, so a fresh instance reads like the result of an unsuccessful reply,
	 * apart from rawJson.
	 */
	public static class UserConfig {

		private int errorCode = -1;
		private String rawJson = "";

		private boolean showMessage = true;
		private int messageMinInterval = 10 * 60 * 1000;
		private int messageMaxInterval = 15 * 60 * 1000;
		private boolean showMemoryClear = true;
		private boolean showPayService = true;

		private boolean showForum = true;
		private String forumUrl = "";

		private boolean limitSwitch = false;

		private int creditVerifyAmount = 20000;

		private int hasMobilePwd = 0;
		private int hasQcoinPwd = 0;

		public void setErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}

		public String getRawJson() {
			return rawJson;
		}

		public void setRawJson(String rawJson) {
			this.rawJson = rawJson;
		}

		public boolean isShowMessage() {
			return showMessage;
		}

		public void setShowMessage(boolean showMessage) {
			this.showMessage = showMessage;
		}

		public int getMessageMinInterval() {
			return messageMinInterval;
		}

		public void setMessageMinInterval(int messageMinInterval) {
			this.messageMinInterval = messageMinInterval;
		}

		public int getMessageMaxInterval() {
			return messageMaxInterval;
		}

		public void setMessageMaxInterval(int messageMaxInterval) {
			this.messageMaxInterval = messageMaxInterval;
		}

		public boolean isShowMemoryClear() {
			return showMemoryClear;
		}

		public void setShowMemoryClear(boolean showMemoryClear) {
			this.showMemoryClear = showMemoryClear;
		}

		public boolean isShowPayService() {
			return showPayService;
		}

		public void setShowPayService(boolean showPayService) {
			this.showPayService = showPayService;
		}

		public boolean isShowForum() {
			return showForum;
		}

		public void setShowForum(boolean showForum) {
			this.showForum = showForum;
		}

		public String getForumUrl() {
			return forumUrl;
		}

		public void setForumUrl(String forumUrl) {
			this.forumUrl = forumUrl;
		}

		public void setHasMobilePwd(int hasmobilepwd){
			hasMobilePwd = hasmobilepwd;
		}

		public void setHasQcoinPwd(int hasqcoinpwd) {
			hasQcoinPwd = hasqcoinpwd;
		}

		public boolean isLimitSwitch() {
			return limitSwitch;
		}

		public int getHasMobilePwd() {
			return hasMobilePwd;
		}

		public int getCreditVerifyAmount() {
			return creditVerifyAmount;
		}

		public void setLimitSwitch(boolean limitSwitch) {
			this.limitSwitch = limitSwitch;
		}

		public void setCreditVerifyAmount(int creditVerifyAmount) {
			this.creditVerifyAmount = creditVerifyAmount;
		}

		public int getHasQcoinPwd() {
			return hasQcoinPwd;
		}
	}
}
