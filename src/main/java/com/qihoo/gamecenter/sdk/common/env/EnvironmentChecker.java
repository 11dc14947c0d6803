package com.qihoo.gamecenter.sdk.common.env;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;

/**
 * SDK 能否工作：应用须在清单中配置 360 的 appid 与 appkey
 */
public class EnvironmentChecker {

	public static boolean isValid(Context context) {
		return context != null && !TextUtils.isEmpty(DeviceInfo.getAppId(context))
				&& !TextUtils.isEmpty(DeviceInfo.getAppKey(context));
	}
}
