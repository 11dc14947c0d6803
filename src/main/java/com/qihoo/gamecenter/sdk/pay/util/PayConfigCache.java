package com.qihoo.gamecenter.sdk.pay.util;

import android.content.Context;

/**
 * 支付方式配置的缓存（Pay_config）：上次下载的修改时间与需二次确认的支付方式（PayUtils.isTwiceConfirmPay 读取）
 */
public class PayConfigCache {

	public static long getLastModified(Context context) {
		return context.getSharedPreferences("Pay_config", Context.MODE_PRIVATE).getLong("last_modified", 0);
	}

	public static void save(Context context, long lastModified, String twiceConfirmArray) {
		context.getSharedPreferences("Pay_config", Context.MODE_PRIVATE).edit().putLong("last_modified", lastModified)
				.putString("twice_confirm_array", twiceConfirmArray).commit();
	}
}
