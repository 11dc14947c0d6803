package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.rank;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

/**
 * 全球排行列表；关闭时交回已列出的人数（invite_count）
 */
public class GlobalRankAdapter extends FriendRankAdapter {

	public GlobalRankAdapter(Activity activity, ListView listView, int max, Intent intent) {
		super(activity, listView, max, intent);
	}

	public int getInviteCount() {
		return getCount();
	}
}
