package com.qihoo.gamecenter.sdk.common.request;

import android.content.Context;

/**
 * 服务器应答（原文）
 */
public interface ResponseCallback {
	void onResponse(String response, Context context);
}
