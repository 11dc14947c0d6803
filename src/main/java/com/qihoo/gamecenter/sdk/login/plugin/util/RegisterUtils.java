package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;
import com.qihoo.gamecenter.sdk.http.agent.HttpServerAgentImplWrap;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils.NameValuePair2;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号注册与密码规则
 */
public class RegisterUtils {

	/**
	 * 注册账号，密码以 MD5 提交（与登录时相同）
	 */
	public static HttpResult register(Context context, String account, String password, String smsCode, String phone) {
		List<NameValuePair2> head = new ArrayList<NameValuePair2>();
		head.add(new NameValuePair2("appid", DeviceInfo.getAppId(context)));
		head.add(new NameValuePair2("nonce", PrefUtils.createNonce()));
		List<NameValuePair2> signed = new ArrayList<NameValuePair2>();
		signed.add(new NameValuePair2("account", account));
		signed.add(new NameValuePair2("password", HashUtil.hash(password)));
		String url = PrefUtils.buildSignedUrl("https://api.games.example/10/user/reg?", head, signed, signed,
				PrefUtils.getSecret());
		String res = HttpServerAgentImplWrap.fetchResult(context, url);
		return PrefUtils.parseSignedResponse("RegisterUtils", context, res, PrefUtils.getSecret(), url);
	}

	/**
	 * 非法密码：含空白、非 ASCII 或控制字符
	 */
	public static boolean isInvalidPassword(String password) {
		for (int i = 0; i < password.length(); i++) {
			char c = password.charAt(i);
			if (c <= ' ' || c > '~') {
				return true;
			}
		}
		return false;
	}
}
