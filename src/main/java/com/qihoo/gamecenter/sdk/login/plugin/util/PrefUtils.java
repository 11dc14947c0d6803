package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Context;
import android.net.Uri;

import com.qihoo.gamecenter.sdk.common.util.HashUtil;
import com.qihoo.gamecenter.sdk.common.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 签名请求：参数按名排序后拼接 name=value，以 & 连接，加上密钥取 MD5 作为 sign
 */
public class PrefUtils {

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

	/**
	 * base 之后接 head 与 query 的参数，sign 覆盖 head 与 signParams
	 */
	public static String buildSignedUrl(String base, List head, List signParams, List query, String secret) {
		List<NameValuePair2> all = new ArrayList<NameValuePair2>(head);
		List<NameValuePair2> signed = new ArrayList<NameValuePair2>(head);
		all.addAll(query);
		signed.addAll(signParams);
		StringBuilder sb = new StringBuilder(base);
		for (NameValuePair2 pair : all) {
			sb.append(base.endsWith("?") && sb.length() == base.length() ? "" : "&");
			sb.append(pair.name).append('=').append(Uri.encode(pair.value));
		}
		return sb.append("&sign=").append(sign(signed, secret)).toString();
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
