/*
 * Fetches the current user's feedback list with a GET request and returns the raw response string.
 * executeRequest builds a signed query from the app key, a millisecond timestamp and, when
 * ChannelInfo has one, the user id. It then puts the channel cookies on the client and returns the
 * body of the GET. doInBackground simply forwards its arguments to executeRequest.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.account.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.http.RequestClient;
import com.qihoo.gamecenter.sdk.common.task.BaseAsyncTask;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;

import java.util.TreeMap;

public class FeedbackListTask extends BaseAsyncTask {
    private RequestClient client;

    @Override
    protected String executeRequest(String... args) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("app_key", DeviceInfo.getAppKey(context));
        params.put("t", String.valueOf(System.currentTimeMillis()));
        String userId = ChannelInfo.getUserId();
        // user_id is left out when it is null or empty, so the request then carries only app_key
        // and t.
        if (userId != null && userId.length() > 0) {
            params.put("user_id", userId);
        }
        String url = "https://api.gamecenter.example/feedback/my_list.json?" + DeviceInfo.buildQueryString(params, DeviceInfo.getSignKey(context));
        // Cookies are set on the client just before each call, so the request carries the session
        // cookies current at that moment.
        client.setCookies(ChannelInfo.getCookies());
        return client.get(url);
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return executeRequest((String[]) args);
    }

    protected FeedbackListTask(Context context) {
        super(context, null);
        client = RequestClient.getInstance(context);
    }
}
