package com.qihoo.gamecenter.sdk.common.resource;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * SDK 图片按编号取得。SDK 的图片资源不在本工程中：每个编号得到一张空白占位图
 */
public class DrawableLoader {

	public static Drawable load(Context context, String pack, int id) {
		return new ColorDrawable(Color.TRANSPARENT);
	}

	public static Drawable getImageDrawable(Context context, String pack, int id) {
		return load(context, pack, id);
	}

	public static Drawable loadDrawable(Context context, String pack, int id) {
		return load(context, pack, id);
	}
}
