package com.qihoo.gamecenter.sdk.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 支付结果的 JSON（error_code：0 成功，-1 取消，-2 进行中，1 失败）与几个判断
 */
public class PayHelper {

	public static boolean hasExtraValue(Intent intent, String name) {
		return intent != null && !TextUtils.isEmpty(intent.getStringExtra(name));
	}

	public static boolean isAppInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static String buildResult(int code) {
		String msg = code == 0 ? "支付成功" : code == -1 ? "用户取消支付" : code == -2 ? "支付进行中" : "支付失败";
		return "{\"error_code\":" + code + ",\"error_msg\":\"" + msg + "\"}";
	}

	/** 提示可用的代金券 */
	public static void showCoupon(Activity activity, Intent data) {
		Toast.makeText(activity, "可使用代金券 " + data.getStringExtra("coupon_amount"), Toast.LENGTH_SHORT).show();
	}
}
