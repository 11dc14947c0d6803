/*
 * Starts an HttpAsyncTask for a request flag, with either a string or a map payload, and reports
 * through the given callback.
 */
package com.qualatec.twOfflineSdk.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;

import java.util.HashMap;

/**
 * 网络请求工具类
 */
@SuppressLint("NewApi")
public class HttpAsyncTaskUtil
{

	/***
	 * 发送请求
	 * 
	 * @param requestFlag
	 * @param msg
	 * @param callback
	 */
	public static void doRequest(int requestFlag, String msg, HttpTaskCallback callback)
	{

		try
		{
			HttpAsyncTask httpAsyncTask = new HttpAsyncTask(msg, callback);
			// Before Honeycomb, execute already ran tasks in parallel. On later versions execute
			// is serial, so the thread-pool executor is named to let requests run at the same
			// time.
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB)
			{
				httpAsyncTask.execute(new Integer[] { requestFlag });
			}
			else
			{
				httpAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { requestFlag });
			}
		}
		catch (Exception e)
		{
			// If creating or starting the task throws, the callback gets null at once on the
			// calling thread, so callers must handle a null response.
			System.err.println("doRequest failed " + requestFlag);
			callback.responseData(null);
		}
	}

	/***
	 * 发送请求
	 * 
	 * @param requestFlag
	 * @param msg
	 * @param callback
	 */
	public static void doRequest(int requestFlag, HashMap<String, String> msg, HttpTaskCallback callback)
	{

		try
		{
			HttpAsyncTask httpAsyncTask = new HttpAsyncTask(msg, callback);
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB)
			{
				httpAsyncTask.execute(new Integer[] { requestFlag });
			}
			else
			{
				httpAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { requestFlag });
			}
		}
		catch (Exception e)
		{
			System.err.println("doRequest failed " + requestFlag);
			callback.responseData(null);
		}
	}
}
