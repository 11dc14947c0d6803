/*
 * Sends one server request in the background through ServerApi and passes the response text,
 * together with the stored context, to the QueryCallback on the main thread.
 */
package com.qihoo.gamecenter.sdk.pay.async;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.callback.QueryCallback;
import com.qihoo.gamecenter.sdk.common.net.ServerApi;

public class QueryTask extends AsyncTask<String, Void, String> {
    private Context context;

    private QueryCallback callback;

    public QueryTask(Context context, QueryCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        return queryInBackground(params);
    }

    protected String queryInBackground(String... params) {
        // Only the first argument given to execute is sent, so execute needs at least one string.
        return ServerApi.getInstance(context).request(params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    /**
     * <p>
     * 回调
     * </p>
     * 
     * @param responseText
     */
    protected void deliverResult(String responseText) {
        // The callback from the constructor must be non-null, because it is called without a
        // check.
        callback.onResult(responseText, context);
    }
}
