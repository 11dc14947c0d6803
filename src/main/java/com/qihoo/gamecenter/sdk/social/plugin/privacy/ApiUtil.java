package com.qihoo.gamecenter.sdk.social.plugin.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.util.HttpResult;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社交插件的请求与界面工具，多数即登录插件的 PrefUtils
 */
public class ApiUtil {

    public static void dispatch(Activity activity, Intent intent, IDispatcherCallback callback) {
        PrefUtils.dispatch(activity, intent, callback);
    }

    public static int dpToPx(Context context, float dp) {
        return PrefUtils.dip2px(context, dp);
    }

    public static boolean isNetworkAvailable(Context context) {
        return PrefUtils.isNetworkAvailable(context);
    }

    public static boolean checkNetworkOrToast(Activity activity, String msg, String pkg) {
        return PrefUtils.checkNetwork(activity, msg, pkg);
    }

    public static void setWindowStyle(Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public static String generateNonce() {
        return PrefUtils.createNonce();
    }

    public static String createNonce() {
        return PrefUtils.createNonce();
    }

    public static String createDesKey() {
        return PrefUtils.createNonce();
    }

    public static String buildSignedUrl(String base, List head, List signed, List query, String key) {
        return PrefUtils.buildSignedUrl(base, head, signed, query, key);
    }

    public static String buildUrl(String base, List head, List signed, List query, String key) {
        return buildSignedUrl(base, head, signed, query, key);
    }

    public static String decrypt(String text, String key) {
        return PrefUtils.decrypt(text, key);
    }

    public static HttpResult parseResponse(String tag, Context context, String res, String key, String url) {
        HttpResult result = PrefUtils.parseResponse(tag, context, decrypt(res, key), url);
        result.rawBody = res;
        result.payload = result.json;
        return result;
    }

    public static HttpResult parseHttpResult(String tag, Context context, String res, String key, String url) {
        return parseResponse(tag, context, res, key, url);
    }

    /**
     * 好友没有昵称时以账号名显示
     */
    public static void convertNickNames(Context context, JSONArray friends, long flags) {
        for (int i = 0; friends != null && i < friends.length(); i++) {
            JSONObject friend = friends.optJSONObject(i);
            if (friend != null && TextUtils.isEmpty(friend.optString("nick"))) {
                try {
                    friend.put("nick", friend.optString("name"));
                } catch (Exception e) {
                }
            }
        }
    }

    public static String getMachineId(Context context) {
        return com.qihoo.gamecenter.sdk.common.util.DeviceInfo.getDeviceId(context);
    }

    public static String getSignKey() {
        return PrefUtils.createNonce();
    }

    public static void removeField(JSONObject object, String name) {
        if (object != null) {
            object.remove(name);
        }
    }

    /**
     * 登录结果中好友的昵称（data.friends 与 data.newfriends）
     */
    public static void convertNicks(Context context, JSONObject result, boolean withNew, long flags) {
        JSONObject data = result.optJSONObject("data");
        if (data != null) {
            convertNickNames(context, data.optJSONArray("friends"), flags);
            if (withNew) {
                convertNickNames(context, data.optJSONArray("newfriends"), flags);
            }
        }
    }

    public static void convertFriendNicks(Context context, JSONArray friends, long flags) {
        convertNickNames(context, friends, flags);
    }

    /**
     * 好友只保留 qid、昵称与头像
     */
    public static void trimFriendList(JSONArray friends) {
        for (int i = 0; friends != null && i < friends.length(); i++) {
            JSONObject friend = friends.optJSONObject(i);
            if (friend != null) {
                java.util.Iterator<String> keys = friend.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!key.equals("qid") && !key.equals("nick") && !key.equals("avatar")) {
                        keys.remove();
                    }
                }
            }
        }
    }

    public static String buildErrorResult(int errno, String errmsg) {
        return PrefUtils.buildErrorResult(errno, errmsg);
    }
}
