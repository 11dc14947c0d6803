package com.qihoo.gamecenter.sdk.social.plugin.privacy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 社交插件的偏好（preference）与设置（setting）两组存储
 */
class PrefsUtil {

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void putPreference(Context context, String key, String value) {
        prefs(context, "qihoo_social_prefs").edit().putString(key, value).commit();
    }

    static String getPreference(Context context, String key) {
        return prefs(context, "qihoo_social_prefs").getString(key, null);
    }

    static void removePreferences(Context context, String[] keys) {
        SharedPreferences.Editor editor = prefs(context, "qihoo_social_prefs").edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    static void saveSetting(Context context, String key, String value) {
        prefs(context, "qihoo_social_settings").edit().putString(key, value).commit();
    }

    static String loadSetting(Context context, String key) {
        return prefs(context, "qihoo_social_settings").getString(key, null);
    }
}
