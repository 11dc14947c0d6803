/*
 * Base class for login requests. start stores the callback and executes the AsyncTask, and
 * doInBackground passes the String parameters to runInBackground on a worker thread. onPostExecute
 * then passes the String result to deliverResult, which invokes the callback on the UI thread.
 */
package com.qihoo.gamecenter.sdk.silentlogin.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.silentlogin.LoginCallback;

/**
 * 登录的异步任务基类
 * 
 */
public class BaseLoginTask extends AsyncTask {

	protected Context context;

	protected LoginCallback listener;

	protected Intent intent;

	public BaseLoginTask(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	/**
	 * 执行后台操作
	 */
	protected String runInBackground(String... params) {
		return null;
	}

	/**
	 * 开始执行异步任务
	 * 
	 * @param l
	 *            回调方法
	 */
	public void start(LoginCallback l, String... params)

	{
		// deliverResult calls listener without checking it, so the first call needs a non-null
		// callback.
		if (l != null) {
			listener = l;
		}
		execute(params);
	}

	protected void deliverResult(String result) {
		super.onPostExecute(result);
		listener.onResult(result, context);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String) result);
	}
}
