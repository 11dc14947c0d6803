/*
 * Fetches one page of history records for the user named in the Intent extras, signing and
 * encrypting the query before posting it. The page number is derived from the record count passed
 * to the constructor and a fixed page size of 15. Work runs in doInBackground, which calls
 * executeRequest and then fetchHistoryPage. The string reply goes through onPostExecute and
 * onResult to the optional listener.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.task.BaseAsyncTask;
import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;

public class HistoryRecordTask extends BaseAsyncTask {

    /**
     * Fixed at 15 by the constructor; it is sent as page_size and also drives the page arithmetic.
     */
    private final int pageSize;
    private int totalCount;

    private HistoryRecordTask.OnResultListener listener;


    public HistoryRecordTask(Context context, int count, Intent intent) {
        super(context, intent);
        this.pageSize = 15;

        this.totalCount = count;
    }

    private String fetchHistoryPage(String[] args) {
        // The page is ceil(totalCount / 15) + 1, except that a count of 0 gives 1. For example, 0
        // gives 1, 15 gives 2, 20 gives 3 and 30 gives 3.
        int page = 1;
        if (totalCount % pageSize == 0) {
            page = totalCount / pageSize;
        } else {
            page = totalCount / pageSize + 1;
        }

        if (totalCount == 0) page = 1;
        else page += 1;

        Map params = new TreeMap();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(this.pageSize));
        params.put("app_key", DeviceInfo.getAppKey(this.context));
        params.put("user_id", this.intent.getStringExtra("qihoo_user_id"));
        params.put("access_token", this.intent.getStringExtra("access_token"));
        params.put("order_type", this.intent.getStringExtra("order_type"));

        // A Type of "all" means no type field is sent; any other value is passed through
        // unchanged.
        String type = this.intent.getStringExtra("Type");
        if (!type.equals("all"))
            params.put("type", type);
        // t carries the current time in milliseconds, so two otherwise identical queries still
        // differ.
        params.put("t", String.valueOf(System.currentTimeMillis()));
        PayLog.debug("HistoryRecordTask", "count = ", this.totalCount);

        PayLog.debug("HistoryRecordTask", "page = ", page);

        String query = DeviceInfo.buildSignedParams(params, DeviceInfo.getAppSecret(this.context));

        // Each call makes a new sessionKey to encrypt the signed query. That key is sent encrypted
        // as k and is also handed to httpClient.post along with the request.
        this.sessionKey = DeviceInfo.generateKey();
        String postData = Crypto.encrypt(query, this.sessionKey);

        String k = Encryptor.getInstance().encryptKey(this.sessionKey);

        List list = new ArrayList();
        list.add(new BasicNameValuePair("k", k));
        list.add(new BasicNameValuePair("d", postData));

        return httpClient.post(list, "https://mgame.360.cn/page/history_list_v2", this.sessionKey);
    }

    @Override
    protected String executeRequest(String[] params)
    {
        return fetchHistoryPage(params);
    }

    public void setListener (HistoryRecordTask.OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResult(String result) {
        // super.onResult runs before the listener, and the listener call is skipped when none was
        // set.
        super.onResult(result);
        if(this.listener != null) {
            this.listener.onResult(result);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return executeRequest((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((String)result);
    }

    public interface OnResultListener {

        void onResult( String result);
    }
}
