package com.qihoo.gamecenter.sdk.common.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页：上方一排标题，下方显示选中标签的内容
 */
public class ViewPagerTabView extends LinearLayout {

	public interface OnTabListener {
		void onTabSelected(int position, Tab tab);

		void onTabUnselected(int position, Tab tab);
	}

	public static class Tab {
		public final android.view.View title;
		public final android.view.View content;

		public Tab(android.view.View title, android.view.View content) {
			this.title = title;
			this.content = content;
		}
	}

	private final OnTabListener listener;
	private final List<Tab> tabs = new ArrayList<Tab>();
	private final LinearLayout titles;
	private final FrameLayout contents;
	private int selected = -1;

	public ViewPagerTabView(Context context, int style, OnTabListener listener) {
		super(context);
		this.listener = listener;
		setOrientation(VERTICAL);
		titles = new LinearLayout(context);
		contents = new FrameLayout(context);
		addView(titles, new LayoutParams(-1, -2));
		addView(contents, new LayoutParams(-1, 0, 1.0f));
	}

	public void addTab(Tab tab) {
		tabs.add(tab);
	}

	public void build() {
		for (int i = 0; i < tabs.size(); i++) {
			final int position = i;
			Tab tab = tabs.get(i);
			titles.addView(tab.title, new LayoutParams(0, -2, 1.0f));
			tab.title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(position);
				}
			});
			contents.addView(tab.content, new FrameLayout.LayoutParams(-1, -1));
			tab.content.setVisibility(GONE);
		}
	}

	public void selectTab(int position) {
		if (position == selected) {
			return;
		}
		if (selected >= 0) {
			tabs.get(selected).content.setVisibility(GONE);
			listener.onTabUnselected(selected, tabs.get(selected));
		}
		selected = position;
		tabs.get(position).content.setVisibility(VISIBLE);
		listener.onTabSelected(position, tabs.get(position));
	}

	public Tab getTab(int position) {
		return tabs.get(position);
	}
}
