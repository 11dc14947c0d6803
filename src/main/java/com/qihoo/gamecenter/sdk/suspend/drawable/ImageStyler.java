package com.qihoo.gamecenter.sdk.suspend.drawable;

import android.content.Context;

import com.qihoo.gamecenter.sdk.support.resource.DrawableLoader;

/**
 * 悬浮窗的图片样式，即支持插件的 DrawableLoader
 */
public class ImageStyler {

	public static DrawableLoader getInstance(Context context) {
		return DrawableLoader.getInstance(context);
	}
}
