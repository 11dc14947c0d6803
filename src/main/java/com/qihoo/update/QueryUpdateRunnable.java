package com.qihoo.update;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.StreamUtils;
import com.qihoo.model.UpdateRequest;
import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * 向游戏中心查询本应用有无新版本；有时记下下载请求。结果在主线程交给 UpdateEngine
 */
class QueryUpdateRunnable implements Runnable {

	final UpdateEngine engine;
	final UpdateTaskInfo taskInfo;
	final Boolean[] flags;

	QueryUpdateRunnable(UpdateEngine engine, UpdateTaskInfo taskInfo, Boolean[] flags) {
		this.engine = engine;
		this.taskInfo = taskInfo;
		this.flags = flags;
	}

	@Override
	public void run() {
		Context context = ContextUtils.getContext();
		try {
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			String url = "https://api.games.example/10/app/update?package=" + context.getPackageName() + "&version_code="
					+ versionCode;
			String body;
			InputStream in = new URL(url).openStream();
			try {
				body = StreamUtils.readString(in);
			} finally {
				in.close();
			}
			JSONObject data = new JSONObject(body).getJSONObject("content").optJSONObject("data");
			flags[0] = data != null && data.optInt("has_update") == 1;
			if (flags[0]) {
				taskInfo.versionName = data.optString("version_name");
				String apk = new File(context.getCacheDir(), context.getPackageName() + ".apk").getPath();
				taskInfo.requests.add(new UpdateRequest(data.getString("download_url"), apk, true));
			}
		} catch (Exception e) {
			LogUtils.d("QueryUpdateRunnable", "query failed: " + e);
			flags[0] = false;
		}
		engine.handler.post(new UpdateTask(this));
	}
}
