/*
 * Stand-in for the YJ carrier billing SDK (China Mobile / China Telecom), which no registry serves.
 * It bills nothing: every pay answers "failed" (1) unless a test sets payResult itself.
 */
package com.yj;

import android.app.Activity;

import com.yj.pay.IInitCallback;
import com.yj.pay.IPayListener;

public class YJPay {

	/** result code of the next pays: 0 ok, 1 fail, 2 timeout, 3 cancel; only tests change it */
	public static int payResult = 1;

	public static void init(Activity activity, IInitCallback callback) {
		callback.onInitResult(0, "stand-in");
	}

	public static void pay(Activity activity, String feeCode, String params, IPayListener listener) {
		listener.onPayResult(payResult, feeCode);
	}
}
