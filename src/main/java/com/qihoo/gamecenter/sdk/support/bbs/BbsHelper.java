/*
 * Opens the SDK's forum, either inside the SDK container activity or in an external browser.
 * startBbs and startBbsWithCallback launch the container with extras and an optional registered
 * callback. openForum shows a progress dialog and requests user info to get an rd value.
 * openForumUrl then takes the forum address from config or from a forum query and turns it into a
 * login URL with buildLoginUrl. Every path of openForum ends in openInBrowser, which calls openUrl
 * with a preferred browser package list. It then dismisses the progress dialog, at once on success
 * or two seconds after an error message on failure.
 */
package com.qihoo.gamecenter.sdk.support.bbs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.url.UrlBuilder;
import com.qihoo.gamecenter.sdk.common.stat.StatReporter;
import com.qihoo.gamecenter.sdk.common.request.ResponseCallback;
import com.qihoo.gamecenter.sdk.common.request.UserInfoRequest;
import com.qihoo.gamecenter.sdk.common.util.ClipboardUtils;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.JsonUtils;
import com.qihoo.gamecenter.sdk.support.bbs.task.ForumQueryTask;
import com.qihoo.gamecenter.sdk.support.component.ProgressHelper;
import com.qihoo.gamecenter.sdk.support.config.SupportConfig;
import com.qihoo.gamecenter.sdk.support.gameunionplugin.GameUnionHelper;
import com.qihoo.gamecenter.sdk.common.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsHelper {

    /**
     * Puts destUrl, rd and a method asking for an account login to the browser into a parameter
     * map, then passes it to UrlBuilder together with the app secret from DeviceInfo; rd is
     * forwarded as given.
     */
    public static String buildLoginUrl(Context context, String destUrl, String rd) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("destUrl", destUrl);
        params.put("rd", rd);
        params.put("method", "CommonAccount.loginToBrowser");
        return UrlBuilder.buildUrl(params, DeviceInfo.getAppSecret(context), null, true);
    }

    /**
     * Same as startBbsWithCallback with a null callback, so no callback id or
     * must_execute_callback extra is put on the intent.
     */
    public static void startBbs(final Context context, Intent baseIntent, String pageUrl, String pageFrom) {
        startBbsWithCallback(context, baseIntent, pageUrl, pageFrom, null);
    }

    /**
     * Empty or null pageUrl and pageFrom are skipped rather than stored as empty extras, so the
     * container only sees the keys that carry values.
     */
    public static void startBbsWithCallback(final Context context, Intent baseIntent, String pageUrl, String pageFrom, IDispatcherCallback callback) {
        Bundle extras = new Bundle();
        extras.putInt("function_code", 2049);

        if (!TextUtils.isEmpty(pageUrl)) {
            extras.putString("page_url", pageUrl);
        }
        if (!TextUtils.isEmpty(pageFrom)) {
            extras.putString("page_from", pageFrom);
        }

        // Works on a clone, so the caller's baseIntent keeps its own extras and flags;
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the container.
        final Intent intent = (Intent) baseIntent.clone();
        intent.putExtras(extras);
        intent.setClassName(context, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_in_sdk_call", true);

        // Only the id returned by CallbackRegistry travels in the intent, and
        // must_execute_callback is set only when a callback was registered.
        if (null != callback) {
            intent.putExtra("callback_id", CallbackRegistry.register(callback));
            intent.putExtra("must_execute_callback", true);
        }
        context.startActivity(intent);
        // screen_orientation is never set in this method, so the logged value comes from
        // baseIntent's extras and defaults to true when absent.
        Logger.debug("BBSHelper", "startWapBBS IS_LANDSCAPE=", intent.getBooleanExtra("screen_orientation", true));
    }

    /**
     * The Runnable runs when the progress dialog reports a result, not when the user-info request
     * returns; the dialog is later dismissed by openInBrowser on every path.
     */
    public static void openForum(final Context context, final Runnable callback) {
        ProgressHelper.INSTANCE
                .show(context, "正在打开论坛...", true)
                .setResultCallback(new ProgressHelper.ResultCallback() {
                    @Override
                    public void onResult(boolean reopen) {
                        if (null != callback) {
                            callback.run();
                        }
                    }

                });

        UserInfoRequest uir = new UserInfoRequest(context);
        uir.execute(new ResponseCallback() {

            @Override
            public void onResponse(String response, Context context) {
                Logger.debug("BBSHelper", "Quit to BBS, GetUserInfo=>", response);
                // Both the outer error_code and the nested content.errno must be 0 before data.rd
                // is used; a missing key reads as -1, and that case or a JSONException falls
                // through to the generic forum URL.
                try {
                    JSONObject joUserInfo = new JSONObject(response);
                    int errno = joUserInfo.optInt("error_code", -1);
                    if (0 == errno) {
                        JSONObject joContent = new JSONObject(joUserInfo.optString("content"));
                        errno = joContent.optInt("errno", -1);
                        if (0 == errno) {
                            JSONObject joData = new JSONObject(joContent.optString("data"));
                            openForumUrl(context, joData.optString("rd"), callback);
                            return;
                        }
                    }
                } catch (JSONException jex) {
                    Logger.warn("BBSHelper", jex.toString());
                }

                // Fallback when user info is unusable: a generic forum address carrying only the
                // app id and no login rd.
                openInBrowser(context, String.format("https://mgame.example/internal/mobile_go?type=forum&app_key=%1$s", DeviceInfo.getAppId(context)), "暂不可用，请稍后再试~");

            }

        });
    }

    /**
     * 用浏览器打开url，优先使用supportedPkgs中已安装的浏览器
     *
     * @param context
     * @param url
     * @param supportedPkgs 优先使用的浏览器包名
     * @return 是否已打开
     */
    public static boolean openUrl(Context context, String url, String... supportedPkgs) {
        boolean ret = false;
        Logger.debug("BBSHelper", "[openUrl] url=", url);
        // A URL the game union helper handles is reported as a stat event with from=quit_view, and
        // no browser intent is sent.
        if (GameUnionHelper.handleUrl(context, url)) {
            Map<String, String> _data = new HashMap<String, String>();
            _data.put("url", url);
            _data.put("from", "quit_view");
            StatReporter.onEvent(context, "360sdk_support_gameunion_plugin_call", _data);
            ret = true;
        } else if (null != context && !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            String _url = new String(url);
            // The bbsfrom marker is placed after the first '?': "a" becomes "a?bbsfrom=tuichu",
            // "a?" becomes "a?bbsfrom=tuichu", and "a?x=1" becomes "a?x=1&bbsfrom=tuichu".
            if (_url.indexOf("?") == -1) {
                _url += "?bbsfrom=tuichu";
            } else {
                if (_url.indexOf("?") == _url.length() - 1) {
                    _url += "bbsfrom=tuichu";
                } else {
                    _url += "&bbsfrom=tuichu";
                }
            }

            Intent it = new Intent("android.intent.action.VIEW");
            it.setData(Uri.parse(_url));
            PackageManager pm = context.getPackageManager();

            // Lists each package that can view the URL; the first entry of supportedPkgs found in
            // this list wins, in the order the caller gives them.
            List<ResolveInfo> ril = pm.queryIntentActivities(it, 0);
            List<String> pns = new ArrayList<String>();
            if (null != ril && !ril.isEmpty()) {
                ret = true;
                for (ResolveInfo ri : ril) {
                    pns.add(ri.activityInfo.packageName);
                }

                if (null != supportedPkgs) {
                    for (String wbw : supportedPkgs) {
                        if (pns.contains(wbw)) {
                            it.setPackage(wbw);
                            context.startActivity(it);
                            return true;
                        }
                    }
                }
                // 都未安装时，取第一个
                it.setPackage(pns.get(0));
                context.startActivity(it);
            } else {
                // With no viewer installed, this shows its own message and returns false, so
                // openInBrowser then shows its error message as well.
                ret = false;
                String msg = "找不到浏览器，无法打开论坛~~";
                ClipboardUtils.showMessage(context, msg);
            }

        } else {
            Logger.debug("BBSHelper", "OpenURL=>", url);
        }
        return ret;
    }

    /*
     * 打开论坛：已配置论坛地址时直接使用，否则拉取forum_url；
     * 失败时使用通用地址并加提示
     */
    private static void openForumUrl(final Context context, final String rd, final Runnable callback) {
        if (!TextUtils.isEmpty(SupportConfig.getBbsUrl(context))) {
            openInBrowser(context, buildLoginUrl(context, SupportConfig.getBbsUrl(context), rd), "暂不可用，请稍后再试~");
        } else {
            new ForumQueryTask(context, null).execute(new ResponseCallback() {

                @Override
                public void onResponse(String response, Context context) {
                    Logger.debug("BBSHelper", "Quit to BBS, QueryForumTask=>", response);
                    JSONObject joResp = JsonUtils.parse(response);
                    // A null from JsonUtils.parse at either level falls through to the generic
                    // forum URL that carries only the app id.
                    if (null != joResp) {
                        JSONObject joContent = JsonUtils.parse(joResp.optString("content"));
                        if (null != joContent) {
                            openInBrowser(context, buildLoginUrl(context, joContent.optString("forum_url"), rd), "暂不可用，请稍后再试~");
                            return;
                        }
                    }
                    openInBrowser(context, String.format("https://mgame.example/internal/mobile_go?type=forum&app_key=%1$s", DeviceInfo.getAppId(context)), "暂不可用，请稍后再试~");
                }

            });
        }
    }

    /**
     * On success the progress dialog closes at once; on failure errMsg is shown and the dismiss is
     * posted 2000 ms later on the main looper, so it runs on the main thread even when called from
     * a response callback.
     */
    private static void openInBrowser(final Context context, String url, String errMsg) {
        if (openUrl(context, url, "com.qihoo.browser", "com.UCMobile", "com.android.chrome", "com.android.browser")) {
            ProgressHelper.INSTANCE.dismiss(true);
        } else {
            ClipboardUtils.showMessage(context, errMsg);
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressHelper.INSTANCE.dismiss(true);
                }
            }, 2000L);
        }
    }

}
