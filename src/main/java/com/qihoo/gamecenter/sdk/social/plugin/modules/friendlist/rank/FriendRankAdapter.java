package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.rank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.FriendItem;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.ListStateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行列表：每行为名次、昵称与分数，选中的用户高亮；最多 max 行
 */
public class FriendRankAdapter extends BaseAdapter {

	public static class Holder {
		public FriendItem item;
		TextView text;
	}

	private final Activity activity;
	private final int max;
	private final List<FriendItem> items = new ArrayList<FriendItem>();
	private ListStateHelper.Callback callback;
	private String selectedUid;

	public FriendRankAdapter(Activity activity, ListView listView, int max, Intent intent) {
		this.activity = activity;
		this.max = max;
	}

	public void setCallback(ListStateHelper.Callback callback) {
		this.callback = callback;
	}

	public void appendItems(List<FriendItem> list) {
		if (callback != null && callback.isReleased()) {
			return;
		}
		for (FriendItem item : list) {
			if (items.size() < max) {
				items.add(item);
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			holder.text = new TextView(activity);
			convertView = holder.text;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.item = items.get(position);
		holder.text.setText(holder.item.rank + ". " + holder.item.nick + "  " + holder.item.score);
		holder.text.setBackgroundColor(holder.item.uid != null && holder.item.uid.equals(selectedUid)
				? Color.parseColor("#e5e5e5") : Color.TRANSPARENT);
		return convertView;
	}

	public Object findHolder(View view) {
		return view.getTag();
	}

	public String getSelectedUid() {
		return selectedUid;
	}

	public void setSelectedUid(String uid) {
		selectedUid = uid;
	}

	public void cancel(boolean clear) {
		if (clear) {
			items.clear();
		}
	}

	public void reset(boolean notify) {
		items.clear();
		selectedUid = null;
		if (notify) {
			notifyDataSetChanged();
		}
	}
}
