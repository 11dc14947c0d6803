package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.controls.OnlineGlobalLoadingView;

/**
 * 全球排行页的视图（id 以 2000 开头）
 */
public class GlobalRankViews {

	public static class Factory {

		public static View createBottomBar(Context context) {
			return FriendRankViews.bottomBar(context, 20000062);
		}

		public static View createListContent(Context context) {
			return FriendRankViews.listContent(context, 20000016, new OnlineGlobalLoadingView(context), 20000021);
		}

		public static View createFooter(Activity activity) {
			return FriendRankViews.footer(activity, 20000030);
		}
	}
}
