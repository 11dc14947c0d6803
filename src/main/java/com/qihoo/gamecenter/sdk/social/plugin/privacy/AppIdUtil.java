package com.qihoo.gamecenter.sdk.social.plugin.privacy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;

/**
 * 应用的 appid：Intent 的 app_id，没有时为清单中配置的
 */
public class AppIdUtil {

    public static String getAppId(Context context, Intent intent) {
        String appId = intent == null ? null : intent.getStringExtra("app_id");
        return TextUtils.isEmpty(appId) ? DeviceInfo.getAppId(context) : appId;
    }
}
