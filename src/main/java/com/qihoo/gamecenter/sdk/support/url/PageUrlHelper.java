package com.qihoo.gamecenter.sdk.support.url;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;

/**
 * 2095 打开的页面：本游戏的专区
 */
public class PageUrlHelper {

	public static String getPageUrl(Context context) {
		return "https://mgame.example/page/game?appid=" + DeviceInfo.getAppId(context);
	}
}
