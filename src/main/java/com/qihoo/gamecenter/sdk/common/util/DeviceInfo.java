package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 应用与设备信息：360 应用参数取自清单的 meta-data（QIHOO_APPID、QIHOO_APPKEY、QIHOO_APPSECRET）
 */
public class DeviceInfo {

	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			Object value = meta == null ? null : meta.get(name);
			return value == null ? "" : String.valueOf(value);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAppId(Context context) {
		return getMetaData(context, "QIHOO_APPID");
	}

	public static String getAppKey(Context context) {
		return getMetaData(context, "QIHOO_APPKEY");
	}

	public static String getAppSecret(Context context) {
		return getMetaData(context, "QIHOO_APPSECRET");
	}

	public static void showError(Context context, int errorId, String errorMsg, boolean longTime) {
		Toast.makeText(context, errorMsg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
