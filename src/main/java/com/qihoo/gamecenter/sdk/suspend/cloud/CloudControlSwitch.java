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
}
