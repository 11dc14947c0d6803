package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.net.wifi.WifiManager;
import android.widget.Toast;

/**
 * 应用与设备信息：360 应用参数取自清单的 meta-data（QIHOO_APPID、QIHOO_APPKEY、QIHOO_APPSECRET）
 */
public class DeviceInfo {

	public static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			Object value = meta == null ? null : meta.get(name);
			return value == null ? "" : String.valueOf(value);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAppId(Context context) {
		return getMetaData(context, "QIHOO_APPID");
	}

	public static String getAppKey(Context context) {
		return getMetaData(context, "QIHOO_APPKEY");
	}

	public static String getAppSecret(Context context) {
		return getMetaData(context, "QIHOO_APPSECRET");
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 登录插件的功能码（0x100）不要求已登录
	 */
	public static boolean isExempt(int functionCode) {
		return (functionCode & 0x100) == 0x100;
	}

	public static String getImsi(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMobileNumber(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMac(Context context) {
		try {
			return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	/** 未经处理的设备号 */
	public static String getRawDeviceId(Context context) {
		return getDeviceId(context);
	}

	/** 设备的机器标识：设备号与型号的摘要 */
	public static String getMid(Context context) {
		return HashUtil.hash(getDeviceId(context) + android.os.Build.MODEL);
	}

	/** 未登录用户的设备标识：设备号的摘要 */
	public static String getM2Id(Context context) {
		return HashUtil.hash(getDeviceId(context));
	}

	/** 支付请求的签名密钥，即应用的 secret */
	public static String getSignKey(Context context) {
		return getAppSecret(context);
	}

	/** 每次请求的随机密钥 */
	public static String generateKey() {
		return java.util.UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 参数按名排序拼成 k=v&...，加密钥取 MD5 作为 sign（放入 params），交回带 sign 的查询串
	 */
	public static String signParams(java.util.Map params, String secret) {
		java.util.TreeMap<String, Object> sorted = new java.util.TreeMap<String, Object>(params);
		sorted.remove("sign");
		StringBuilder sb = new StringBuilder();
		for (java.util.Map.Entry<String, Object> e : sorted.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		String sign = HashUtil.hash(sb.toString() + secret);
		params.put("sign", sign);
		return sb.append("&sign=").append(sign).toString();
	}

	public static String sign(java.util.Map params, String secret) {
		return signParams(params, secret);
	}

	public static String randomKey() {
		return generateKey();
	}

	/** 设备信息：厂商、型号、系统版本 */
	public static String getDeviceInfo(Context context) {
		return android.os.Build.MANUFACTURER + "|" + android.os.Build.MODEL + "|" + android.os.Build.VERSION.RELEASE;
	}

	/** 支付来源：应用的包名 */
	public static String getSrc(Context context) {
		return context.getPackageName();
	}

	/** 统计是否打开（本 SDK 不上报统计） */
	public static boolean isStatEnabled(Context context) {
		return false;
	}

	public static int dip2px(Context context, int dip) {
		return dipToPx(context, dip);
	}

	public static float scaleTextSize(Context context, int size) {
		return size;
	}

	public static String buildSign(java.util.Map params, String secret) {
		return signParams(params, secret);
	}

	/** 设备的客户端标识：设备号的摘要 */
	public static String getCuid(Context context) {
		return HashUtil.hash("cuid" + getDeviceId(context));
	}

	public static String getPhoneNumber(Context context) {
		return getMobileNumber(context);
	}

	/** 本次会话的随机密钥 */
	public static String createSessionKey() {
		return generateKey();
	}

	public static String buildSignedParams(java.util.Map params, String secret) {
		return signParams(params, secret);
	}

	public static String buildQueryString(java.util.Map params, String secret) {
		return signParams(params, secret);
	}

	/** 金额（分）的数值 */
	public static double parseAmount(String amount) {
		try {
			return Double.parseDouble(amount);
		} catch (Exception e) {
			return 0;
		}
	}

	public static int dpToPx(Context context, float dp) {
		return dipToPx(context, dp);
	}

	public static float spToPx(Context context, float sp) {
		return sp * context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void showError(Context context, int errorId, String errorMsg, boolean longTime) {
		Toast.makeText(context, errorMsg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
