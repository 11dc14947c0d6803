package com.qihoo.gamecenter.sdk.common.callback;

import android.content.Context;

/**
 * 查询的应答原文
 */
public interface QueryCallback {
	void onResult(String result, Context context);
}
