package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.controls.OnlineLoadingView;

/**
 * 好友排行页的视图（id 以 1000 开头）；全球排行以同样的结构取 2000 开头的 id
 */
public class FriendRankViews {

	static View bottomBar(Context context, int textId) {
		RelativeLayout bar = new RelativeLayout(context);
		TextView text = new TextView(context);
		text.setId(textId);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		bar.addView(text, lp);
		return bar;
	}

	static View listContent(Context context, int listId, OnlineLoadingView loading, int loadingId) {
		FrameLayout content = new FrameLayout(context);
		ListView list = new ListView(context);
		list.setId(listId);
		content.addView(list, new FrameLayout.LayoutParams(-1, -1));
		loading.setId(loadingId);
		content.addView(loading, new FrameLayout.LayoutParams(-1, -1));
		return content;
	}

	static View footer(Activity activity, int base) {
		LinearLayout footer = new LinearLayout(activity);
		footer.setId(base + 4);
		footer.setGravity(Gravity.CENTER);
		ProgressBar loading = new ProgressBar(activity);
		loading.setId(base);
		footer.addView(loading);
		TextView button = new TextView(activity);
		button.setId(base + 3);
		button.setText("点击加载更多");
		footer.addView(button);
		return footer;
	}

	public static class Factory {

		public static View createBottomBar(Context context) {
			return bottomBar(context, 10000075);
		}

		public static View createListContent(Context context) {
			return listContent(context, 10000016, new OnlineLoadingView(context), 10000021);
		}

		public static View createFooter(Activity activity) {
			return footer(activity, 10000030);
		}

		/** 页面根视图，右上角为邀请好友按钮 */
		public static View createRootView(Activity activity) {
			FrameLayout root = new FrameLayout(activity);
			ImageView invite = new ImageView(activity);
			invite.setId(10000072);
			invite.setContentDescription("邀请好友");
			root.addView(invite, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
			return root;
		}
	}
}
