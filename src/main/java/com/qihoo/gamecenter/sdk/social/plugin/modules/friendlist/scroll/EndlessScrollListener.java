package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.scroll;

import android.widget.AbsListView;

import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.rank.FriendRankAdapter;

/**
 * 列表滚到底部（最后一项可见）时通知加载下一页
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

	private final FriendRankAdapter adapter;

	public EndlessScrollListener(FriendRankAdapter adapter) {
		this.adapter = adapter;
	}

	protected abstract void onReachBottom();

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		if (adapter.getCount() > 0 && visibleCount > 0 && firstVisible + visibleCount >= totalCount) {
			onReachBottom();
		}
	}
}
