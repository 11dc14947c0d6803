/*
 * Stand-in for the 360 Qcoin pay SDK (a billing service): every order answers unpaid through the
 * result broadcast (create_order_state 1101); only a test may set createOrderState to 1100 (paid).
 */
package com.qihoopp.qcoinpay;

import android.app.Activity;
import android.content.Intent;

public class QcoinUtil {

	public static int createOrderState = 1101;
	private static int tradeCount = 0;

	public static void setResFullPath(String path) {
	}

	/**
	 * Setting the mobile pay password needs the Qcoin app's screens: answers "not set" (set_state 0).
	 */
	public static void setMobilePwd(Activity activity, String deviceText, String q, String t, boolean find,
			String broadcastSuffix, String progressMsg) {
		Intent result = new Intent(activity.getPackageName() + broadcastSuffix);
		result.setPackage(activity.getPackageName());
		result.putExtra("pc_error_code", "0");
		result.putExtra("set_state", 0);
		activity.sendBroadcast(result);
	}

	public static void createOrderProcess(Activity activity, String amountYuan, String productName, String desc,
			String orderNo, String qhid, String q, String t, String broadcastSuffix, String progressMsg) {
		Intent result = new Intent(activity.getPackageName() + broadcastSuffix);
		result.setPackage(activity.getPackageName());
		result.putExtra("pc_error_code", "0");
		result.putExtra("uc_error_code", "0");
		result.putExtra("error_msg", createOrderState == 1100 ? "" : "未支付");
		result.putExtra("create_order_state", createOrderState);
		result.putExtra("qcoin_trade_id", "QC" + (++tradeCount));
		activity.sendBroadcast(result);
	}
}
