package com.qihoo.gamecenter.sdk.support.utils;

import android.content.Context;
import android.location.Location;

/**
 * 风控信息的位置。SDK 不申请定位权限，位置保持为空（无 provider 即“无位置”）
 */
public class LocationUtil {

	public static void updateLocation(Context context, Location location) {
	}
}
