package com.qihoo.gamecenter.sdk.common.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * 按调用方 Intent 发一个请求的异步任务：doRequest 在后台执行，以 execute(String[]) 启动
 */
public abstract class BaseIntentTask extends AsyncTask {

	protected final Context context;
	protected final Intent intent;

	public BaseIntentTask(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	protected abstract String doRequest(String... params);
}
