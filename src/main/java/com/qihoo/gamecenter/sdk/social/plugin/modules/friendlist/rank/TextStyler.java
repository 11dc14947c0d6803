package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.rank;

import android.widget.TextView;

import com.qihoo.gamecenter.sdk.social.plugin.resource.ResourceLoader;

/**
 * 文字四周的图片（按编号），即 ResourceLoader.setCompoundDrawables
 */
class TextStyler {

	static void apply(TextView view, int left, int top, int right, int bottom) {
		ResourceLoader.getInstance(view.getContext()).setCompoundDrawables(view, left, top, right, bottom);
	}
}
