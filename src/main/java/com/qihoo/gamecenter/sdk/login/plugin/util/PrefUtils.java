package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.silentlogin.SilentLoginUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 登录插件的工具：签名请求（参数按名排序后拼接 name=value，以 & 连接，加上密钥取 MD5 作为 sign）、
 * 网络检查、界面尺寸、标志位，以及在 SDK 界面中打开功能
 */
public class PrefUtils {

	public static boolean isNetworkAvailable(Context context) {
		return SilentLoginUtils.isNetworkAvailable(context);
	}

	/**
	 * 无网络时提示并返回 false
	 */
	public static boolean checkNetwork(Activity activity, String msg, String pkg) {
		if (isNetworkAvailable(activity)) {
			return true;
		}
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		return false;
	}

	public static void setScreenOrientation(boolean landscape, Activity activity) {
		activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void saveQt(Context context, String account) {
		context.getSharedPreferences("qihoo_login_state", Context.MODE_PRIVATE).edit()
				.putString("qt_" + account, AccessTokenStore.getQt()).commit();
	}

	public static boolean isPhoneAccount(Context context, String account) {
		return account != null && account.matches("1\\d{10}");
	}

	public static boolean hasFlag(int flags, int flag) {
		return (flags & flag) == flag;
	}

	public static int clearFlag(int flags, int flag) {
		return flags & ~flag;
	}

	/**
	 * 在 SDK 界面（ContainerActivity）中打开 intent 的功能码，结果交给 callback
	 */
	public static void dispatch(Context context, Intent intent, IDispatcherCallback callback) {
		Intent call = (Intent) intent.clone();
		call.setClassName(context, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
		call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		call.putExtra("is_in_sdk_call", true);
		call.putExtra("callback_id", CallbackRegistry.register(callback));
		context.startActivity(call);
	}

	public static void startLogin(Context context, Intent intent, IDispatcherCallback callback) {
		dispatch(context, intent, callback);
	}

	public static class NameValuePair2 {
		public final String name;
		public final String value;

		public NameValuePair2(String name, String value) {
			this.name = name;
			this.value = value == null ? "" : value;
		}
	}

	public static String createNonce() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
	}

	public static String getSdkVersion() {
		return "1.0";
	}

	public static String getSdkVer() {
		return getSdkVersion();
	}

	public static String getSecret() {
		return "qihoo_sdk_sign_secret";
	}

	public static String sign(List<NameValuePair2> params, String secret) {
		List<NameValuePair2> sorted = new ArrayList<NameValuePair2>(params);
		Collections.sort(sorted, new Comparator<NameValuePair2>() {
			@Override
			public int compare(NameValuePair2 a, NameValuePair2 b) {
				return a.name.compareTo(b.name);
			}
		});
		StringBuilder sb = new StringBuilder();
		for (NameValuePair2 pair : sorted) {
			sb.append(sb.length() == 0 ? "" : "&").append(pair.name).append('=').append(pair.value);
		}
		return HashUtil.hash(sb.append(secret).toString());
	}

	public static String generateNonce() {
		return createNonce();
	}

	/** 每次请求的密钥（用于解密应答） */
	public static String generateDesKey() {
		return createNonce();
	}

	public static String createSignKey() {
		return generateDesKey();
	}

	/**
	 * 应答以请求密钥解密；本 SDK 的服务器应答为明文，原样交回
	 */
	public static String decrypt(String text, String key) {
		return text;
	}

	public static String buildErrorResult(int errno, String errmsg) {
		try {
			return new JSONObject().put("errno", errno).put("errmsg", errmsg).toString();
		} catch (Exception e) {
			return "{\"errno\":" + errno + "}";
		}
	}

	/**
	 * base 之后接 head 与 query 的参数，sign 以 SDK 密钥覆盖 head 与 signParams（key 为本次请求解密应答的密钥）
	 */
	public static String buildSignedUrl(String base, List head, List signParams, List query, String key) {
		List<NameValuePair2> all = new ArrayList<NameValuePair2>(head);
		List<NameValuePair2> signed = new ArrayList<NameValuePair2>(head);
		all.addAll(query);
		signed.addAll(signParams);
		StringBuilder sb = new StringBuilder(base);
		for (NameValuePair2 pair : all) {
			sb.append(base.endsWith("?") && sb.length() == base.length() ? "" : "&");
			sb.append(pair.name).append('=').append(Uri.encode(pair.value));
		}
		return sb.append("&sign=").append(sign(signed, getSecret())).toString();
	}

	public static HttpResult parseResponse(String tag, Context context, String res, String url) {
		HttpResult result = new HttpResult();
		result.body = res;
		try {
			result.json = new JSONObject(res);
			JSONObject content = result.json.optJSONObject("content");
			result.code = (content != null ? content : result.json).optInt("errno", -1);
		} catch (Exception e) {
			result.code = -1;
			Logger.error(tag, "bad response from " + url);
		}
		return result;
	}

	public static HttpResult parseResponse(String tag, Context context, String res, String key, String url) {
		return parseResponse(tag, context, decrypt(res, key), url);
	}

	public static HttpResult parseSignedResponse(String tag, Context context, String res, String secret, String url) {
		return parseResponse(tag, context, res, url);
	}

	/**
	 * 弱密码：全部相同的字符，或逐个递增/递减的连续字符
	 */
	public static boolean isWeakPassword(String password) {
		boolean same = true, up = true, down = true;
		for (int i = 1; i < password.length(); i++) {
			int diff = password.charAt(i) - password.charAt(i - 1);
			same &= diff == 0;
			up &= diff == 1;
			down &= diff == -1;
		}
		return same || up || down;
	}
}
