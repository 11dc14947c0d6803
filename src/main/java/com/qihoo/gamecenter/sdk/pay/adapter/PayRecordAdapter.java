package com.qihoo.gamecenter.sdk.pay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录（成功或失败的一栏）：每行为订单号、状态与时间
 */
public class PayRecordAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<JSONObject> records = new ArrayList<JSONObject>();

	public PayRecordAdapter(Activity activity, ListView listView, boolean success) {
		this.activity = activity;
	}

	/** 再加入一页记录（服务器应答的 data 数组） */
	public void addRecords(org.json.JSONArray page) {
		for (int i = 0; page != null && i < page.length(); i++) {
			records.add(page.optJSONObject(i));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		JSONObject record = records.get(position);
		view.setText(record.optString("order_id") + "  " + record.optString("status_text") + "  " + record.optString("time"));
		return view;
	}
}
