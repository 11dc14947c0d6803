/*
 * Runs one server request off the main thread and hands its reply to a callback. The first execute
 * argument picks pay, user-info upload or login on a new QualatecServer, using the context and
 * JSON given to the constructor. The callback then receives the reply on the main thread.
 */
package com.tw.FenreVex.net;

import android.content.Context;
import android.os.AsyncTask;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.server.QualatecServer;

import org.json.JSONObject;

public class HttpAsyncTask extends AsyncTask<Integer, Integer, Object> {
	private MyCallBack mCallBack;
	private JSONObject data;
	private Context context;

	public HttpAsyncTask(Context context, MyCallBack callBack, JSONObject info) {
		mCallBack = callBack;
		data = info;
		this.context = context;
	}

	@Override
	protected Object doInBackground(Integer... keys) {
		QualatecServer qualatecServer = new QualatecServer();
		Object object = null;
		switch (keys[0]) {
		case PayKey.GetOrderKey:// 支付
			object = qualatecServer.pay(context, data);
			break;
		case PayKey.SendUserInfoKey:// 发送用户信息
			object = qualatecServer.sendUserInfo(context, data);
			break;
		case PayKey.SendLoginKey://登录
			object  = qualatecServer.loginQualatec(context, data);
			break;
		// An unrecognised key sends nothing, and the callback receives null.
		default:
			break;
		}
		return object;
	}

	@Override
	protected void onPostExecute(Object object) {
		mCallBack.responseData(object);
	}

}
