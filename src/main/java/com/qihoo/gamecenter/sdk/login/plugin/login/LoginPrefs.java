package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 游戏设置中下发的登录界面设置：问候语、奇酷地址、注册方式、短信注册号码
 */
public class LoginPrefs {

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("qihoo_login_prefs", Context.MODE_PRIVATE);
	}

	public static void saveGreeting(Context context, String greeting) {
		prefs(context).edit().putString("greeting", greeting).commit();
	}

	public static void saveQikuUrl(Context context, String url) {
		prefs(context).edit().putString("qiku_url", url).commit();
	}

	public static void setPhoneRegEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean("phone_reg", enabled).commit();
	}

	public static void setSimRegClosed(Context context, boolean closed) {
		prefs(context).edit().putBoolean("sim_reg_closed", closed).commit();
	}

	public static void setNoSimRegClosed(Context context, boolean closed) {
		prefs(context).edit().putBoolean("nosim_reg_closed", closed).commit();
	}

	public static void saveSmsNumber(Context context, String number) {
		prefs(context).edit().putString("sms_number", number).commit();
	}
}
