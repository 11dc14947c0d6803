package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.controls;

import android.content.Context;

/**
 * 全球排行列表上的加载状态
 */
public class OnlineGlobalLoadingView extends OnlineLoadingView {

	public OnlineGlobalLoadingView(Context context) {
		super(context);
	}
}
