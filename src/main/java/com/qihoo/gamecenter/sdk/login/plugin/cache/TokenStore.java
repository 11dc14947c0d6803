package com.qihoo.gamecenter.sdk.login.plugin.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 每个账号保存的 QT、access_token 与登录结果
 */
public class TokenStore {

	private static TokenStore instance;
	private final SharedPreferences prefs;

	private TokenStore(Context context) {
		prefs = context.getSharedPreferences("qihoo_token_store", Context.MODE_PRIVATE);
	}

	public static synchronized TokenStore getInstance(Context context) {
		if (instance == null) {
			instance = new TokenStore(context.getApplicationContext());
		}
		return instance;
	}

	public void setQt(String account, String qt) {
		prefs.edit().putString("qt_" + account, qt).commit();
	}

	public String getQt(String account) {
		return prefs.getString("qt_" + account, "");
	}

	public void save(String account, String accessToken, String qt, String result) {
		prefs.edit().putString("qt_" + account, qt).putString("token_" + account, accessToken)
				.putString("result_" + account, result).commit();
	}
}
