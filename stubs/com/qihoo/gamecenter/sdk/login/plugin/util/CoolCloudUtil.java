/*
 * Stand-in for the Coolpad "CoolCloud" account session helpers: no CoolCloud account exists here.
 */
package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Context;

public class CoolCloudUtil {

	public static boolean isLoggedIn(Context context, boolean check) {
		return false;
	}

	public static void clearCookies(Context context) {
	}
}
