package com.qihoo.gamecenter.sdk.common.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.http.RequestClient;
import com.qihoo.gamecenter.sdk.common.util.Crypto;

import java.util.List;

/**
 * 按调用方 Intent 发一个请求的异步任务：executeRequest 在后台执行，结果交给 onResult；
 * 设了本次请求的密钥（key 或 sessionKey）时应答以它解密
 */
public abstract class BaseAsyncTask extends AsyncTask {

	/** 表单 POST，应答以给定的密钥解密 */
	public class Client {
		public String post(List params, String url, String key) {
			return Crypto.openAnswer(RequestClient.getInstance(context).post(url, params), key);
		}
	}

	protected final Context context;
	protected final Intent intent;
	protected String key;
	protected String sessionKey;
	protected final Client httpClient = new Client();

	public BaseAsyncTask(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	protected abstract String executeRequest(String... params);

	protected void onResult(String result) {
	}
}
