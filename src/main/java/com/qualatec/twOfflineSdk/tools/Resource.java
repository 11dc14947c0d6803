package com.qualatec.twOfflineSdk.tools;

import android.content.Context;

/**
 * 按名字查找应用的资源id
 */
public class Resource {

	public static int getStyle(Context context, String name) {
		return get(context, name, "style");
	}

	public static int getLayout(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getDrawable(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static int getString(Context context, String name) {
		return get(context, name, "string");
	}

	private static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
