/*
 * Loads one page of the user's payment history and passes the raw JSON string to a listener.
 * request works out the next page number from how many records are already loaded. It identifies
 * the user by the user id and access token in the intent, or else by a device id, then encrypts
 * the signed parameters into k and d and posts them through HttpFetcher to the URL chosen by
 * PayUtils. doInBackground runs the request, and onPostExecute routes the string through onResult
 * to the listener given to setListener.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.account.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.task.BaseAsyncTask;
import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.StatLog;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;

import java.util.ArrayList;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayRecordTask extends BaseAsyncTask {
    /**
     * Sent with each request, and also used to turn total into a page number.
     */
    private final int pageSize = 15;
    /**
     * Count of records already loaded, supplied by the constructor.
     */
    private int total;
    private ResultListener listener;
    private boolean success;
    private Intent intent;

    public PayRecordTask(Context context, int total, Intent intent, boolean success) {
        super(context, intent);
        this.total = total;
        this.success = success;
        this.intent = intent;
    }

    private String request(String... args) {
        int page;
        // Takes the ceiling of total divided by pageSize, then adds one. Total 0 gives page 1,
        // total 15 gives 1 then 2, and total 20 gives 2 then 3.
        if (total % pageSize == 0) {
            page = total / pageSize;
        } else {
            page = total / pageSize + 1;
        }
        if (total == 0) {
            page = 1;
        } else {
            page++;
        }

        // account data is read from the intent held by the base task
        TreeMap<String, String> postParams = new TreeMap<String, String>();
        // Without a user id in the intent, the m2_id from DeviceInfo is sent instead, and no
        // access token is sent.
        if (!PayUtils.hasQihooUserId(super.intent)) {
            postParams.put("m2_id", DeviceInfo.getM2Id(context));
        } else {
            postParams.put("user_id", super.intent.getStringExtra("qihoo_user_id"));
            postParams.put("access_token", super.intent.getStringExtra("access_token"));
        }
        postParams.put("page", String.valueOf(page));
        postParams.put("page_size", String.valueOf(pageSize));
        postParams.put("app_key", DeviceInfo.getAppKey(context));
        postParams.put("order_type", super.intent.getStringExtra("order_type"));
        // success picks which list is requested: succ or fail.
        postParams.put("type", success ? "succ" : "fail");
        postParams.put("t", String.valueOf(System.currentTimeMillis()));

        String url = PayUtils.getHistoryUrl(intent);
        String params = DeviceInfo.buildQueryString(postParams, DeviceInfo.getSignKey(context));
        String result = null;
        // Encryption here runs on every call, with no needsSign check. The key goes into the
        // inherited field and is also passed to HttpFetcher.fetch.
        key = DeviceInfo.generateKey();
        String data = Crypto.encrypt(params, key);
        String k = Encryptor.getInstance().encryptKey(key);

        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("k", k));
        param.add(new BasicNameValuePair("d", data));

        StatLog.log("jw", url);
         result = HttpFetcher.fetch(param, url, key);
        StatLog.log("jw", "result:" + result);
        return result;
    }

    @Override
    protected String executeRequest(String... args) {
        return request(args);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onResult(String json);
    }

    /**
     * The base handler runs first, then the listener if one was set. With no listener, only the
     * base handler sees the result.
     */
    @Override
    protected void onResult(String result) {
        super.onResult(result);
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return executeRequest((String[]) args);
    }

    /**
     * Casts back to String, the type that executeRequest returns, before handing it to onResult.
     */
    @Override
    protected void onPostExecute(Object result) {
        onResult((String) result);
    }

}
