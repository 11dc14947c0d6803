/*
 * Stand-in for the 360 app-store library's utilities: the application context.
 */
package com.qihoo.utils;

import android.content.Context;

public class ContextUtils {

	private static Context context;

	public static void setContext(Context value) {
		context = value.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
