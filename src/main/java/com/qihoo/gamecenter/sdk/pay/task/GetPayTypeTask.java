/*
 * Fetches the pay-type configuration with a signed GET. The query holds the app key, a millisecond
 * timestamp, the user id from the intent, the st value passed as the first param, and
 * last_modified when PayConfigCache has a nonzero value. The raw response string is what
 * doInBackground returns.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.http.RequestClient;
import com.qihoo.gamecenter.sdk.common.task.BaseIntentTask;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.pay.util.PayConfigCache;

import java.util.TreeMap;

public class GetPayTypeTask extends BaseIntentTask {
	private RequestClient fetcher = RequestClient.getInstance(context);

	public GetPayTypeTask(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public String doRequest(String... params) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("app_key", DeviceInfo.getAppKey(context));
		map.put("t", String.valueOf(System.currentTimeMillis()));
		map.put("user_id", intent.getStringExtra("qihoo_user_id"));
		// params must hold at least one element; an empty array throws
		// ArrayIndexOutOfBoundsException here.
		map.put("st", params[0]);

		// A cached value of 0 means none is stored, so last_modified is left out.
		if (0 != PayConfigCache.getLastModified(context)) {
			map.put("last_modified", String.valueOf(PayConfigCache.getLastModified(context)));
		}
		String queryParams = DeviceInfo.sign(map, DeviceInfo.getSignKey(context));
		String url = "https://pay.example/page/mobile_config_v3.json" + "?" + queryParams;
		Logger.debug("GetPayTypeTask", "url = " + url);
		return fetcher.get(url);
	}

	@Override
	public Object doInBackground(Object[] params) {
		return doRequest((String[]) params);
	}
}
