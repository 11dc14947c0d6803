package com.qihoo.gamecenter.sdk.pay.util;

import android.content.Context;

/**
 * 支付方式配置的缓存：上次下载的修改时间
 */
public class PayConfigCache {

	public static long getLastModified(Context context) {
		return context.getSharedPreferences("Pay_config", Context.MODE_PRIVATE).getLong("last_modified", 0);
	}
}
