package com.qihoo.gamecenter.sdk.login.plugin.logic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils.NameValuePair2;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号服务器的登录、QT 登录与授权地址（带签名）
 */
public class UrlBuilder {

	private static final String HOST = "https://api.games.example/10/";

	private static String build(Context context, String path, List<NameValuePair2> signed) {
		List<NameValuePair2> head = new ArrayList<NameValuePair2>();
		head.add(new NameValuePair2("appid", DeviceInfo.getAppId(context)));
		head.add(new NameValuePair2("nonce", PrefUtils.createNonce()));
		signed.add(new NameValuePair2("sdkver", PrefUtils.getSdkVersion()));
		return PrefUtils.buildSignedUrl(HOST + path + "?", head, signed, signed, PrefUtils.getSecret());
	}

	public static String buildLoginUrl(Context context, LoginInfo info, Intent intent) {
		List<NameValuePair2> signed = new ArrayList<NameValuePair2>();
		signed.add(new NameValuePair2("account", info.getAccount()));
		signed.add(new NameValuePair2("password", info.getPassword()));
		return build(context, "user/login", signed);
	}

	public static String buildQtLoginUrl(Context context, String qt) {
		List<NameValuePair2> signed = new ArrayList<NameValuePair2>();
		if (!TextUtils.isEmpty(qt)) {
			signed.add(new NameValuePair2("qt", qt));
		}
		return build(context, "user/qtlogin", signed);
	}

	public static String buildAuthorizeUrl(Context context, LoginInfo info, Intent intent) {
		List<NameValuePair2> signed = new ArrayList<NameValuePair2>();
		signed.add(new NameValuePair2("response_type", "token"));
		signed.add(new NameValuePair2("state", PrefUtils.createNonce()));
		return build(context, "oauth/authorize", signed);
	}
}
