/*
 * Sends blocking HTTP requests with the Apache HttpClient API and builds the URLs for the pay
 * SDK's remote services. Each of the three senders creates a fresh DefaultHttpClient with the
 * shared connect and read timeouts and executes one request. It returns the body text only for
 * status 200, returns null on any other status or on an exception, and shuts the client down
 * afterwards. The other methods build a URL from RequestUrl bases, RequestConstant postfixes and
 * values from the shared pay configuration, then hand it to a sender, so callers must treat null
 * as failure.
 */
package com.qualatec.twOfflineSdk.net;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * @caption: 请求相关的帮助函数
 */
public class RequestHelper {
    /**
     * Connect timeout in milliseconds, the unit HttpClient uses for this parameter. It is shared
     * by all three senders and is not final, so a change affects every later request.
     */
    static private int CONNECTION_TIMEOUT_TIME = 2000;
    /**
     * Socket read timeout in milliseconds. If the response stalls longer than this, an exception
     * is thrown and the sender returns null.
     */
    static private int SO_TIMEOUT_TIME = 3000;

    /**
     * @param url：URL
     * @param message ：请求的数据
     * @return HTTP返回数据
     */
    public static String sendPostRequest(String url, String message) {
        LogUtils.i("sendPostRequest httpUrl:" + url);
        String result = null;
        if (!StringUtils.isStrValid(url) || !StringUtils.isStrValid(message)) {
            LogUtils.e("sendPostRequest params is not correct");
        }

        HttpPost httpPost = new HttpPost(url);
        HttpClient client = null;

        try {
            // 请求体的设置
            StringEntity entity = new StringEntity(message);

            // The message is sent unchanged as the body, with StringEntity's default content type
            // and charset, not form-encoded.
            httpPost.setEntity(entity);
            // 发送请求
            client = new DefaultHttpClient();

            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                    CONNECTION_TIMEOUT_TIME);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT_TIME);
            // execute blocks until a response arrives or a timeout fires. A timeout, an unknown
            // host or a refused connection is caught below and leaves result null.
            HttpResponse httpResponse = client.execute(httpPost);
            int responseStatusCode = httpResponse.getStatusLine().getStatusCode();
            // 判断为响应成功
            if (responseStatusCode == 200) {
                // Only 200 counts as success, so any other code, including other 2xx codes, yields
                // null. The entity is read in full using the charset from the response headers, or
                // ISO-8859-1 if none is given.
                result = EntityUtils.toString(httpResponse.getEntity());
            } else {
                LogUtils.w("sendPostRequest statusCode:" + responseStatusCode);
                result = null;
            }
        } catch (Exception ex) {
            LogUtils.w("sendPostRequest catched exceptions");
        } finally {
            if (client != null) {
                // Shutting down the connection manager closes this client's connections. Each call
                // builds its own client, so nothing is pooled across requests.
                client.getConnectionManager().shutdown();
            }
        }

        return result;
    }

    /**
     * 发送POST请求
     *
     * @param httpUrl： HTTP地址
     * @param params： HTTP参数
     * @return
     */
    public static String sendPostRequest(String httpUrl, HashMap<String, String> params) {
        LogUtils.i("sendPostRequest httpUrl:" + httpUrl);
        String result = null;
        if (!StringUtils.isStrValid(httpUrl) || params.isEmpty()) {
            LogUtils.e("sendPostRequest params is not correct");
        }
        HttpPost httpRequest = new HttpPost(httpUrl);
        HttpClient client = null;
        try {
            /* 添加请求参数到请求对象 */
            // 绑定到请求 Entry
            List<NameValuePair> strParams = new ArrayList<NameValuePair>();
            // Each map entry becomes one form field. Field order follows HashMap iteration, not
            // insertion order.
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                strParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            // Encodes the fields as application/x-www-form-urlencoded in UTF-8. For example, {a=1,
            // b=x y} becomes a=1&b=x+y, though the field order may differ.
            HttpEntity entity = new UrlEncodedFormEntity(strParams, "utf-8");
            httpRequest.setEntity(entity);
            client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                    CONNECTION_TIMEOUT_TIME);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT_TIME);
            HttpResponse httpResponse = client.execute(httpRequest);
            int responseStatusCode = httpResponse.getStatusLine().getStatusCode();
            // 判断为响应成功
            if (responseStatusCode == 200) {
                // 获得响应信息
                result = EntityUtils.toString(httpResponse.getEntity());
            } else {
                LogUtils.w("sendPostRequest statusCode:" + responseStatusCode);
            }
        } catch (Exception ex) {
            LogUtils.w("sendPostRequest catched exceptions");
            result = null;
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return result;
    }

    public static String sendGetRequest(String url) {
        LogUtils.i("sendGetRequest url:" + url);
        String result = null;
        if (!StringUtils.isStrValid(url)) {
            LogUtils.e("sendPostRequest params is not correct");
        }
        // A GET has no body, so any query string must already be encoded in url, as redeem does
        // for activityCode.
        HttpGet httpGet = new HttpGet(url);
        HttpClient client = null;
        try {
            client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                    CONNECTION_TIMEOUT_TIME);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT_TIME);
            HttpResponse httpResponse = client.execute(httpGet);
            int responseStatusCode = httpResponse.getStatusLine().getStatusCode();
            // 判断为响应成功
            if (responseStatusCode == 200) {
                // 获得响应信息
                result = EntityUtils.toString(httpResponse.getEntity());

            } else {
                LogUtils.w("Http Response StatusCode Error,Code[" + responseStatusCode + "]");
                result = null;
            }
        } catch (Exception ex) {
            LogUtils.w("sendGetRequest catched exceptions");
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return result;
    }


    /**
     * The arguments come in the reverse order of sendPostRequest(url, message), and message is
     * posted as the raw body.
     */
    public static String uploadRecord(String message, String url) {
        return sendPostRequest(url, message);

    }

    public static String getTwpayVersion() {
        // Path segments are joined with File.separator, which is '/' on Android, giving
        // base/applicationId/versionCode/channelsId/VERSION_POSTFIX.
        String uri = RequestUrl.GET_TWPAY_VERSION_URL
                + File.separator
                + QualatecPayConfig.getPayConfig().getApplicationId()
                + File.separator
                + QualatecPayConfig.getPayConfig().getVersionCode()
                + File.separator
                + QualatecPayConfig.getPayConfig().getChannelsId() + File.separator + RequestConstant.VERSION_POSTFIX;
        LogUtils.i("getTwpayVersion url is " + uri);
        String result = null;
        try {
            // sendGetRequest already catches its own errors, so null here means a failed request
            // or a non-200 status.
            result = sendGetRequest(uri);
            LogUtils.i("getTwpayVersion :" + result);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    public static String getTwpayFile(String fileName) {
        // Same path as getTwpayVersion, except the last segment is fileName followed by
        // VERSION_FILE_POSTFIX.
        String uri = RequestUrl.GET_TWPAY_FILE_URL
                + File.separator
                + QualatecPayConfig.getPayConfig().getApplicationId()
                + File.separator
                + QualatecPayConfig.getPayConfig().getVersionCode()
                + File.separator
                + QualatecPayConfig.getPayConfig().getChannelsId() + File.separator + fileName
                + RequestConstant.VERSION_FILE_POSTFIX;

        String result = null;

        LogUtils.i("getTwpayFile url is " + uri);
        try {
            result = sendGetRequest(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    public static String twCacheSet(HashMap<String, String> arg) {
        String result = null;
        // A null map skips the request and returns null.
        if (arg != null) {

            String uri = "/cache/add/";
            StringBuffer urlBuffer = new StringBuffer(RequestUrl.TW_CACHE_URL);
            urlBuffer.append(uri);
            // parseLong runs outside the try, so a non-numeric application id throws
            // NumberFormatException to the caller.
            long appId = Long.parseLong(QualatecPayConfig.getPayConfig().getApplicationId());
            String key = Tools.genarateUUID();
            // The URL becomes TW_CACHE_URL/cache/add/appId/Tools.genarateDate()/key, with a new
            // key from Tools.genarateUUID() on every call. The map entries are posted as form
            // fields.
            urlBuffer.append(appId).append("/").append(Tools.genarateDate()).append("/")
                    .append(key);
            try {

                result = RequestHelper.sendPostRequest(urlBuffer.toString(), arg);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String twCacheGet(HashMap<String, String> arg) {
        String result = null;
        if (arg != null) {

            // Same URL shape and form post as twCacheSet, with /cache/get/ in place of
            // /cache/add/.
            String uri = "/cache/get/";
            StringBuffer urlBuffer = new StringBuffer(RequestUrl.TW_CACHE_URL);
            urlBuffer.append(uri);
            long appId = Long.parseLong(QualatecPayConfig.getPayConfig().getApplicationId());
            String key = Tools.genarateUUID();
            urlBuffer.append(appId).append("/").append(Tools.genarateDate()).append("/")
                    .append(key);
            try {

                result = RequestHelper.sendPostRequest(urlBuffer.toString(), arg);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String redeem(HashMap<String, String> arg) {
        String result = null;
        if (arg != null) {
            try {
                String url = RequestUrl.REDEEM_URL;
                // Only activityCode is URL-encoded (UTF-8), while appId and userId are appended as
                // they are. A missing appId or userId becomes the text null. A missing
                // activityCode makes URLEncoder throw, which the catch turns into a null result.
                url += "?appId=" + arg.get("appId") + "&userId=" + arg.get("userId")
                        + "&activityCode=" + URLEncoder.encode(arg.get("activityCode"), "utf-8");
                LogUtils.i("redeem url is " + url);
                result = RequestHelper.sendGetRequest(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    public static String mccc(HashMap<String, String> arg) {
        String result = null;
        if (arg != null) {
            try {
                String url = RequestUrl.MCCC_URL;
                // The URL takes the form MCCC_URL/appId/channelId/MCCC_POSTFIX. The values are not
                // URL-encoded, so they must already be safe to use in a path.
                url += "/" + arg.get("appId") + "/" + arg.get("channelId") + "/"
                        + RequestConstant.MCCC_POSTFIX;
                LogUtils.i("mccc url is " + url);
                result = RequestHelper.sendGetRequest(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


}
