package com.qihoo.gamecenter.sdk.social.plugin.storage;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;

/**
 * 保存的排行结果（按应用）；514 交回最近一次的结果
 */
public class ResultStore implements LoginModule.Action {

	public ResultStore(Context context) {
	}

	public static void save(Context context, String json, String appid) {
		context.getSharedPreferences("qihoo_rank_result", Context.MODE_PRIVATE).edit().putString(appid, json).commit();
	}

	@Override
	public void start(Context context, Intent intent, IDispatcherCallback callback) {
		callback.onFinished(context.getSharedPreferences("qihoo_rank_result", Context.MODE_PRIVATE)
				.getString(DeviceInfo.getAppId(context), "{\"errno\":-1,\"errmsg\":\"没有排行结果\"}"));
	}
}
