/*
 * Starts a Qcoin order through QcoinUtil from a host Activity and reports the outcome to a
 * PayResultListener. createOrder reads the login cookies and intent extras. It registers a
 * broadcast receiver for the package name plus "mg_is_caller", then passes the amount in
 * hundredths units to QcoinUtil. When the broadcast arrives, the receiver either opens the
 * container activity or calls the listener, and it unregisters itself in both branches. A result
 * that arrives while no listener is set is dropped.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.util.ClipboardUtils;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.gamecenter.sdk.pay.util.PayResultListener;
import com.qihoopp.qcoinpay.QcoinUtil;

/**
 * 通过Qcoin sdk 创建乐币订单
 *
 */
public class GetRechargeQcoinOrderTask {
	private QcoinResultReceiver resultReceiver;
	private String qCookie;
	private String tCookie;
	private PayResultListener resultListener;
	private Activity activity;
	private Intent intent;

	/**
	 * The context must be an Activity; the cast throws ClassCastException otherwise.
	 */
	public GetRechargeQcoinOrderTask(Context context, Intent intent) {
		this.activity = (Activity) context;
		this.intent = intent;
		QcoinUtil.setResFullPath("360sdk_res/res_9106_7.dat");
	}

	private String formatAmount(String amount) {
		// The parsed amount is rounded and then divided by 100.0; for example, 1234.0 gives
		// "12.34" and 100.0 gives "1.0".
		long fen = Math.round(DeviceInfo.parseAmount(amount));
		return String.valueOf(fen / 100.0);
	}

	/**
	 * The field is cleared only after a successful unregister, so a failed call leaves it set and
	 * blocks re-registration.
	 */
	private void unregisterResultReceiver() {
		if (null != resultReceiver) {
			try {
				activity.unregisterReceiver(resultReceiver);
				resultReceiver = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing while a receiver is registered, so repeated createOrder calls share one
	 * receiver. The action is the package name joined directly to the suffix; for example,
	 * "com.foo.game" with "mg_is_caller" gives "com.foo.gamemg_is_caller". On API 33 and later,
	 * the receiver is registered as not exported.
	 */
	private void registerResultReceiver(String action) {
		if (null == resultReceiver) {
			try {
				IntentFilter intentFilter = new IntentFilter(activity.getPackageName() + action);
				resultReceiver = new QcoinResultReceiver();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					activity.registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					activity.registerReceiver(resultReceiver, intentFilter);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				resultReceiver = null;
			}
		}
	}

	public void createOrder() {
		// 防止 qtCookes 居然为空的情况
		String[] qtCookies = ChannelInfo.getQtCookies();
		if (qtCookies == null) {
			PayLog.info("GetRechargeQcoinOrderTask", "qtCookies is null");
			ClipboardUtils.show(activity, "信息获取失败");
			return;
		}

		// As in the order task, the first two characters are dropped. An empty cookie leaves the
		// field at its previous value, which is null on a first call.
		if (!TextUtils.isEmpty(qtCookies[0]))
			qCookie = qtCookies[0].substring(2);
		if (!TextUtils.isEmpty(qtCookies[1]))
			tCookie = qtCookies[1].substring(2);

		String qihooUserID = intent.getStringExtra("qihoo_user_id");
		String amount = intent.getStringExtra("amount");
		String productName = intent.getStringExtra("app_ext_2");

		// The same constant is both the receiver's filter suffix and the broadcast argument handed
		// to QcoinUtil, so the two have to match.
		final String IS_CALLER = "mg_is_caller";
		registerResultReceiver(IS_CALLER);
		QcoinUtil.createOrderProcess(activity, formatAmount(amount), // 金额
				productName, // 产品名称
				"", // 产品描述
				"", // 商户订单号
				qihooUserID, // qhid
				qCookie, // q
				tCookie, // t
				IS_CALLER, // 广播IntentFilter
				"正在提交支付信息，请不要退出...");
	}

	public void setResultListener(PayResultListener listener) {
		this.resultListener = listener;
	}

	private class QcoinResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The code defaults to 65314 and becomes 65313 only for create_order_state 1100. Any
			// other nonzero state reports 65314.
			int result = 65314;
			Bundle bundle = intent.getExtras();
			String pcErrorCode = bundle.getString("pc_error_code");
			String ucErrorCode = bundle.getString("uc_error_code");
			String errorMsg = bundle.getString("error_msg");
			PayLog.warn("GetRechargeQcoinOrderTask", "SetResultReceiver mPCErrorCode " + pcErrorCode);
			PayLog.warn("GetRechargeQcoinOrderTask", "SetResultReceiver mUCErrorCode " + ucErrorCode);
			PayLog.warn("GetRechargeQcoinOrderTask", "SetResultReceiver mErrorMsg " + errorMsg);
			// pc_error_code "1008" opens ContainerActivity with action_code 4009911 and the
			// single-top flag, and the listener is not called.
			if ("1008".equals(pcErrorCode)) {
				Intent relContainer = new Intent();
				relContainer.putExtra("action_code", 4009911);
				relContainer.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				relContainer.setClassName(activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
				activity.startActivity(relContainer);
				unregisterResultReceiver();
			} else {
				int createorderState = bundle.getInt("create_order_state");
				String tradeID = bundle.getString("qcoin_trade_id");
				PayLog.info("GetRechargeQcoinOrderTask", "createorderState:" + createorderState);
				// A create_order_state of 0 skips the listener, yet the receiver is still
				// unregistered below.
				if (createorderState != 0) {
					if (createorderState == 1100) {
						result = 65313;
					}
					PayLog.info("GetRechargeQcoinOrderTask", "tradeID:" + tradeID);
					PayLog.info("GetRechargeQcoinOrderTask", "keyCode:" + result);
					if (resultListener != null) {
						resultListener.onPayResult(result, null, tradeID);
					}

				}
				unregisterResultReceiver();
			}
		}
	}
}
