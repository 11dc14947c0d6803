/*
 * Queries the server for the Sina Weibo bind status and reports the outcome to a dispatcher
 * callback. doInBackground runs on a worker thread and hands a ResultProvider to RequestHelper,
 * which calls back into requestBindToken to build a signed, encrypted request and decrypt the
 * reply. On the main thread onPostExecute passes that text to handleResult, which either reports
 * JSON directly or asks the checker to open the bind page with a retry or failure callback. The
 * checker's context and desKey field are shared with this task.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.login.plugin.net.HttpUtil;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;
import com.qihoo.gamecenter.sdk.support.share3rd.base.RequestHelper;
import com.qihoo.gamecenter.sdk.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class BindCheckTask extends AsyncTask<Void, Void, String> {
    /**
     * Supplies the context and holds the DES key used for the request.
     */
    final SinaWeiboBindChecker checker;
    final Intent intent;
    final IDispatcherCallback callback;

    BindCheckTask(SinaWeiboBindChecker checker, Intent intent, IDispatcherCallback callback) {
        super();
        this.checker = checker;
        this.intent = intent;
        this.callback = callback;
    }

    /**
     * A fresh key is generated and stored on the checker before the URL is built, and that same
     * key then decrypts the HTTP reply. The app id and nonce go in as client parameters; the
     * access token and SDK version go in as signing parameters, passed in both sign-parameter
     * slots.
     */
    String requestBindToken(Intent intent) {
        List ClientParams = new ArrayList();
        String gameAppId = DeviceInfo.getAppId(checker.context);
        String strNonce = PrefUtils.generateNonce();
        String accesstoken = AccessTokenStore.getAccessToken();
        ClientParams.add(new PrefUtils.NameValuePair2("appid", gameAppId));
        ClientParams.add(new PrefUtils.NameValuePair2("nonce", strNonce));

        List SignParams = new ArrayList();
        SignParams.add(new PrefUtils.NameValuePair2("access_token", accesstoken));
        String sdkver = PrefUtils.getSdkVersion();
        SignParams.add(new PrefUtils.NameValuePair2("sdkver", sdkver));

        checker.desKey = PrefUtils.generateDesKey();
        String url = PrefUtils.buildSignedUrl("https://api.example/11/sinaweibo/gettoken?", ClientParams, SignParams, SignParams,
                checker.desKey);
        Logger.debug("Plugin.CheckBindSinaWeiboTask", "appid=" + gameAppId);
        Logger.debug("Plugin.CheckBindSinaWeiboTask", "nonce=" + strNonce);
        Logger.debug("Plugin.CheckBindSinaWeiboTask", "sdkver = ", sdkver);
        Logger.debug("Plugin.CheckBindSinaWeiboTask", "url=" + url);
        String result = PrefUtils.decrypt(HttpUtil.request(checker.context, url, checker.desKey), checker.desKey);
        Logger.debug("Plugin.CheckBindSinaWeiboTask", "result=" + result);
        return result;
    }

    protected String fetchInBackground(Void... arg0) {
        RequestHelper.Request provider = new ResultProvider(this);
        return RequestHelper.request(checker.context, provider);
    }

    /**
     * With no callback nothing is reported. A null result becomes a 400 "http request exception"
     * error. Text that fails to parse, or JSON with a nonzero errno, is passed through unchanged.
     */
    protected void handleResult(String result) {
        Logger.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  result is " + result);
        if (callback != null) {
            if (null == result) {
                Logger.debug("Plugin.CheckBindSinaWeiboTask",
                        "CheckBindSinaWeiboTask check result is " + PrefUtils.buildErrorResult(400, "http request exception"));
                callback.onFinished(PrefUtils.buildErrorResult(400, "http request exception"));
            } else {
                Logger.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  Json is " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (0 == json.getInt("errno")) {
                        JSONObject data = json.getJSONObject("data");
                        int status = data.getInt("status");
                        // Removing bindurl from data also removes it from json, because data is a
                        // child object of it.
                        if (1 == status) {// true
                            if (data.has("bindurl"))
                                data.remove("bindurl");
                            Logger.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  result is "
                                    + json.toString());
                            callback.onFinished(json.toString());
                        } else if (-11 == status) {
                            IDispatcherCallback callbackRetry = new BindRetryCallback(this);
                            checker.startBindActivity(intent, data, callbackRetry);
                        } else {
                            IDispatcherCallback callbackBind = new BindFailCallback(this);
                            checker.startBindActivity(intent, data, callbackBind);
                        }
                    } else {
                        Logger.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  result is " + result);
                        callback.onFinished(result);
                    }
                } catch (Exception e) {
                    Logger.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  result is " + result);
                    callback.onFinished(result);
                }
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchInBackground(params);
    }

    /**
     * Runs on the main thread once doInBackground has returned.
     */
    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
