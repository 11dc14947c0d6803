package com.qihoo.utils;

import android.content.Context;

/**
 * Stand-in for the 360 app-store library's utilities: the application context.
 */
public class ContextUtils {

	private static Context context;

	public static void setContext(Context value) {
		context = value.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
