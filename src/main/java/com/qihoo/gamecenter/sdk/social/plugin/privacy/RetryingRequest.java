package com.qihoo.gamecenter.sdk.social.plugin.privacy;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.util.HttpResult;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;

/**
 * 执行一次请求：无网络时不请求（null），没有结果时再试一次
 */
public class RetryingRequest {

    public interface RequestCallback {
        HttpResult fetchResponse();
    }

    public interface RequestSupplier {
        String get();
    }

    public static HttpResult request(Context context, RequestCallback callback) {
        if (!PrefUtils.isNetworkAvailable(context)) {
            return null;
        }
        HttpResult result = callback.fetchResponse();
        return result != null && result.body != null ? result : callback.fetchResponse();
    }

    public static String execute(Context context, RequestSupplier supplier) {
        if (!PrefUtils.isNetworkAvailable(context)) {
            return null;
        }
        String result = supplier.get();
        return result != null ? result : supplier.get();
    }
}
