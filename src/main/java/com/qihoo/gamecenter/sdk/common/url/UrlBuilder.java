package com.qihoo.gamecenter.sdk.common.url;

import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils.NameValuePair2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 账号网站的地址：参数（连同额外参数）按名排序，要求时以密钥签名
 */
public class UrlBuilder {

	private static final String ACCOUNT_SITE = "https://api.games.example/10/account/intf?";

	public static String buildUrl(Map<String, Object> params, String secret, Map<String, Object> extra, boolean sign) {
		List<NameValuePair2> pairs = new ArrayList<NameValuePair2>();
		TreeMap<String, Object> all = new TreeMap<String, Object>(params);
		if (extra != null) {
			all.putAll(extra);
		}
		for (Map.Entry<String, Object> e : all.entrySet()) {
			pairs.add(new NameValuePair2(e.getKey(), String.valueOf(e.getValue())));
		}
		String url = PrefUtils.buildSignedUrl(ACCOUNT_SITE, pairs, new ArrayList(), new ArrayList(), secret);
		return sign ? url : url.substring(0, url.lastIndexOf("&sign="));
	}
}
