/*
 * Stand-in for the TalkingData game analytics SDK (an outside statistics service): it keeps what the
 * game reports in memory instead of sending it.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class TalkingDataGA {

	static String appId;
	static String channelId;
	static int resumed;

	public static void init(Context context, String appId, String channelId) {
		TalkingDataGA.appId = appId;
		TalkingDataGA.channelId = channelId;
	}

	/** a stable id of this device and app */
	public static String getDeviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return UUID.nameUUIDFromBytes((androidId + context.getPackageName()).getBytes()).toString();
	}

	public static void onResume(Activity activity) {
		resumed++;
	}

	public static void onPause(Activity activity) {
		resumed--;
	}
}
