package com.qihoo.gamecenter.sdk.support.goldstore.earngold;

import android.content.Context;

/**
 * 赚金币任务的本地记录，SDK 销毁时清除
 */
public class EarnGoldManager {

	public static void release(Context context) {
		context.getSharedPreferences("qihoo_earn_gold", Context.MODE_PRIVATE).edit().clear().commit();
	}
}
