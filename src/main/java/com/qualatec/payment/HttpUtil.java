package com.qualatec.payment;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 玩家账号信息，保存在本地
 */
public class HttpUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rtbk_user", Context.MODE_PRIVATE);
    }

    /**
     * @return 玩家账号id，首次调用时生成
     */
    public static String getUserId(Context context) {
        String userId = prefs(context).getString("userId", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs(context).edit().putString("userId", userId).apply();
        }
        return userId;
    }

    /**
     * @return 玩家等级，默认1
     */
    public static int getUserLevel(Context context) {
        return prefs(context).getInt("userLevel", 1);
    }
}
