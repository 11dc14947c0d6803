package com.qihoo.gamecenter.sdk.suspend.cloud;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 云端下发的开关（游戏设置）；静默登录默认打开
 */
public class CloudControlSwitch {

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("qihoo_cloud_switch", Context.MODE_PRIVATE);
	}

	public static int getSilentLoginSwitch(Context context) {
		return prefs(context).getInt("silent_login", 1);
	}

	private static void put(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void setFloatSwitch(Context context, int value) {
		put(context, "float", value);
	}

	public static void setFiveKongTvUrl(Context context, String url) {
		prefs(context).edit().putString("5kongtv_url", url).commit();
	}

	public static void setFiveKongTvSwitch(Context context, int value) {
		put(context, "5kongtv", value);
	}

	public static void setFiveKongTvRedDot(Context context, int value) {
		put(context, "5kongtv_reddot", value);
	}

	public static void setFiveKongTvProfile(Context context, int value) {
		put(context, "5kongtv_profile", value);
	}

	public static void setRegisterSwitch(Context context, int value) {
		put(context, "register", value);
	}
}
