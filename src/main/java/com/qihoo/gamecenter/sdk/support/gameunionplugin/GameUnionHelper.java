package com.qihoo.gamecenter.sdk.support.gameunionplugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;

/**
 * 游戏联盟的地址（gameunion:）在 SDK 的游戏联盟页（2088）中打开
 */
public class GameUnionHelper {

	public static boolean handleUrl(Context context, String url) {
		if (url == null || !url.startsWith("gameunion:")) {
			return false;
		}
		Intent intent = new Intent();
		intent.putExtra("function_code", 2088);
		intent.putExtra("page_url", url.substring("gameunion:".length()));
		PrefUtils.dispatch(context, intent, null);
		return true;
	}
}
