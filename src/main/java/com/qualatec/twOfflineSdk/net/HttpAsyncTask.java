/*
 * Runs one network request off the main thread and hands the response string to a callback. The
 * request kind is the first integer passed to execute. doInBackground calls the matching
 * RequestHelper method, and onPostExecute passes the result to the callback on the UI thread; the
 * result is null if no case matched.
 */
package com.qualatec.twOfflineSdk.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

/**
 * 异步工具类AsyncTask
 */
@SuppressLint("NewApi")
public class HttpAsyncTask extends AsyncTask<Integer, Integer, String>
{
	private HttpTaskCallback callback;
	/**
	 * Each constructor sets only one of stringParam and mapParam, so the flag must fit it. Flags 1
	 * and 3 read the string, 4 to 7 read the map, and a mismatch passes null.
	 */
	private String stringParam;
	private HashMap<String, String> mapParam;

	public HttpAsyncTask(String param, HttpTaskCallback callback)
	{
		this.stringParam = param;
		this.callback = callback;
	}

	public HttpAsyncTask(HashMap<String, String> param, HttpTaskCallback callback)
	{
		this.mapParam = param;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Integer... requestFlags)
	{
		String returnObject = null;
		// Only requestFlags[0] is read, so calling execute with no arguments throws here.
		LogUtils.i("HttpAsyncTask is doInBackground:" + requestFlags[0]);

		switch (requestFlags[0])
		{
		// upload record
		case RequestConstant.UPLOAD_RECORD:
			returnObject = RequestHelper.uploadRecord(stringParam, RequestUrl.UPLOAD_RECORD_URL);
			break;

		// get twpay version
		case RequestConstant.GET_TWPAY_VERSION:
			returnObject = RequestHelper.getTwpayVersion();
			break;

		// get twpay file
		case RequestConstant.GET_TWPAY_FILE:
			returnObject = RequestHelper.getTwpayFile(stringParam);
			break;
			
		case RequestConstant.TwCache_Set_flag:
			returnObject = RequestHelper.twCacheSet(mapParam);
			break;
		case RequestConstant.TwCache_Get_flag:
			returnObject = RequestHelper.twCacheGet(mapParam);
			break;
		case RequestConstant.REDEEM_FLAG:
			returnObject = RequestHelper.redeem(mapParam);
			break;
		case RequestConstant.MCCC_FLAG:
			returnObject = RequestHelper.mccc(mapParam);
			break;
		default:
			LogUtils.w("没有此请求！");
			break;
		}

		return returnObject;
	}

	@Override
	protected void onPostExecute(String returnObject)
	{
		LogUtils.i("onPostExecute");
		callback.responseData(returnObject);
	}

}
