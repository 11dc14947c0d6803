/*
 * Fetches the game's settings from the server on a background thread and stores them in
 * preferences, login prefs and cloud control switches. The calling thread only checks network
 * availability. The worker builds a signed URL from the app id, a nonce and the SDK version, sends
 * it, and checks the response against the sign key. It reads data.setting only when errno is 0.
 * Every field except bbsUrl and kefuUrl is saved with a default when absent, while those two are
 * saved only when non-empty. Nothing is retried, and failures are only logged.
 */
package com.qihoo.gamecenter.sdk.support.gamesetting;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.net.HttpUtil;
import com.qihoo.gamecenter.sdk.login.plugin.util.HttpResult;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginPrefs;
import com.qihoo.gamecenter.sdk.support.update.UpdateManager;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.suspend.cloud.CloudControlSwitch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 从服务端拉取游戏设置，并保存到本地。
 */
public class GameSettingFetcher {

    /**
     * With no network no thread is started and stored settings stay unchanged; the thread keeps a
     * reference to activity, which it later passes to UpdateManager.
     */
    public static void fetchGameSetting(final Activity activity) {
        Logger.debug("GameSetting", "fetchGameSetting entry!");

        if (PrefUtils.isNetworkAvailable(activity.getApplicationContext())) {
            // 开启子线程请求设置
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Context appContext = activity.getApplicationContext();

                    // appid and nonce go into head, while sdkver alone makes up signParams, which
                    // buildSignedUrl receives in two argument positions together with the freshly
                    // created sign key.
                    List<PrefUtils.NameValuePair2> head = new ArrayList<PrefUtils.NameValuePair2>();
                    final String appid = DeviceInfo.getAppId(appContext);
                    final String nonce = PrefUtils.createNonce();
                    head.add(new PrefUtils.NameValuePair2("appid", appid));
                    head.add(new PrefUtils.NameValuePair2("nonce", nonce));

                    List<PrefUtils.NameValuePair2> signParams = new ArrayList<PrefUtils.NameValuePair2>();
                    final String sdkver = PrefUtils.getSdkVersion();
                    signParams.add(new PrefUtils.NameValuePair2("sdkver", sdkver));

                    final String sign = PrefUtils.createSignKey();
                    String url = PrefUtils.buildSignedUrl("https://api.gamebox.example/10/popup/gamesetting?", head, signParams, signParams, sign);

                    Logger.debug("GameSetting", "appid", appid);
                    Logger.debug("GameSetting", "nonce", nonce);
                    Logger.debug("GameSetting", "sdkver", sdkver);
                    Logger.debug("GameSetting", "url", url);
                    String serverRes = HttpUtil.request(appContext, url, null);
                    Logger.debug("GameSetting", "serverRes: ", serverRes);
                    // The same sign and url used to build the request are handed to parseResponse;
                    // a null result or null json skips all saving.
                    HttpResult hr = PrefUtils.parseResponse("GameSetting", appContext, serverRes, sign, url);
                    if (null != hr) {
                        JSONObject jso = hr.json;
                        try {
                            if (null != jso) {
                                Logger.debug("GameSetting", "server res json: ", hr.json);
                                int errno = hr.json.optInt("errno", -1);
                                // getJSONObject throws when data or setting is missing, and the
                                // catch below logs it before any value has been saved.
                                if (0 == errno) {
                                    JSONObject data = hr.json.getJSONObject("data");
                                    JSONObject settings = data.getJSONObject("setting");

                                    // Defaults of 1 mean an absent flag keeps phone registration
                                    // enabled and SIM and no-SIM registration open; only an
                                    // explicit 0 closes SIM or no-SIM registration, while any
                                    // value other than 1 disables phone registration.
                                    int ph = settings.optInt("phone_reg", 1);
                                    int sim = settings.optInt("sim_reg", 1);
                                    int nosim = settings.optInt("nosim_reg", 1);
                                    String qikuUrl = settings.optString("qikuUrl", "");
                                    int fcfg = settings.optInt("float", 0);
                                    Logger.debug("GameSetting", "float=", fcfg);
                                    CloudControlSwitch.setFloatSwitch(appContext, fcfg);
                                    String greeting = settings.optString("greeting", "");
                                    Logger.debug("GameSetting", "greeting=", greeting);
                                    LoginPrefs.saveGreeting(appContext, greeting);

                                    LoginPrefs.saveQikuUrl(appContext, qikuUrl);

                                    LoginPrefs.setPhoneRegEnabled(appContext, 1 == ph);
                                    LoginPrefs.setSimRegClosed(appContext, 0 == sim);
                                    LoginPrefs.setNoSimRegClosed(appContext, 0 == nosim);

                                    // has() is used so a present smsNumber, even an empty one,
                                    // replaces the built-in default.
                                    String sms = settings.has("smsNumber") ? settings.optString("smsNumber")
                                            : "106900000000000";
                                    LoginPrefs.saveSmsNumber(appContext, sms);

                                    // 0 skips the update check and any other value starts one; the
                                    // flag passed is true only for 2, so 1 and 2 differ only in
                                    // that flag.
                                    final int game_update = settings.optInt("game_update", 0);
                                    if (0 != game_update) {
                                        UpdateManager.getInstance().checkUpdate(activity, 2 == game_update);
                                    }

                                    // A missing upGrade object stores 0 under ispluginupdate, the
                                    // same as an upGrade without a wukong key.
                                    JSONObject upgrade = settings.optJSONObject("upGrade");
                                    int isPluginUpdate = upgrade == null ? 0 : upgrade.optInt("wukong", 0);
                                    PreferenceUtils.putInt(appContext, "ispluginupdate", isPluginUpdate);

                                    String _5kongTV = settings.optString("5kongtv_url", "");
                                    CloudControlSwitch.setFiveKongTvUrl(appContext, _5kongTV);

                                    int isOpen5kongTV = settings.optInt("5kongtv", 0);
                                    CloudControlSwitch.setFiveKongTvSwitch(appContext, isOpen5kongTV);

                                    int showReddot = settings.optInt("5kongtv_reddot", 0);
                                    CloudControlSwitch.setFiveKongTvRedDot(appContext, showReddot);

                                    int showProfile = settings.optInt("5kongtv_profile", 0);
                                    CloudControlSwitch.setFiveKongTvProfile(appContext, showProfile);
                                    CloudControlSwitch.setRegisterSwitch(appContext,
                                            settings.optInt("isRegister", 1));
                                    String kefuUrl = settings.optString("kefuUrl");
                                    String bbsURL = settings.optString("bbsUrl");
                                    // Unlike the fields above, an empty bbsUrl or kefuUrl leaves
                                    // the previously stored value in place.
                                    if(!TextUtils.isEmpty(bbsURL)){
                                        PreferenceUtils.putString(appContext, "bbs_url", bbsURL);
                                        Logger.debug("GameSetting", "saved bbsUrl ["+bbsURL+"] into preference.");
                                    }
                                    if(!TextUtils.isEmpty(kefuUrl)){
                                        PreferenceUtils.putString(appContext, "kefu_url", kefuUrl);
                                        Logger.debug("GameSetting", "saved kefuUrl ["+kefuUrl+"] into preference.");
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // Catching Throwable also covers failures after some values were
                            // saved, such as in the update check, and those earlier saves stay in
                            // place.
                            e.printStackTrace();
                            Logger.error("GameSetting", "parse server ret error: ", e);
                        }
                    }
                }
            }).start();
        }
    }
}
