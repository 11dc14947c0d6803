package com.qihoo.gamecenter.sdk.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本次支付的缓存：支付方式的会话与上次选择的支付值
 */
public class PayCache {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("qihoo_pay_cache", Context.MODE_PRIVATE);
	}

	public static void clearSession(Context context, String payType) {
		prefs(context).edit().remove("session_" + payType).remove("pay_info").commit();
	}

	public static String getPayInfo(Context context) {
		return prefs(context).getString("pay_info", "");
	}

	public static String getPayValue(Context context) {
		return prefs(context).getString("pay_value", "");
	}

	public static void putPayValue(Context context, String value) {
		prefs(context).edit().putString("pay_value", value).commit();
	}
}
