/*
 * Static helpers for the pay flow: they read and store per-user flags in preferences, check device
 * state and show the dialogs that close a payment. After a payment, checkSignStatus may ask the
 * server for the deduction-signing status, then calls queryPayResult, which polls the order and
 * passes a PayStatus to handlePayResponse. handlePayResponse picks the success path (report, clear
 * session, callback with 0, finish) or a result dialog. Every dialog and finishing path casts the
 * activity to ActivityCallback, so the hosting activity must implement it. When a PayDialog fails
 * to show, finishPayWithCode delivers the result code directly and resets DispatcherPay.
 */
package com.qihoo.gamecenter.sdk.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.gamecenter.sdk.common.ActivityCallback;
import com.qihoo.gamecenter.sdk.common.account.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.stat.StatReporter;
import com.qihoo.gamecenter.sdk.common.http.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.util.ClipboardUtils;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.PrefsUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.pay.CouponItem;
import com.qihoo.gamecenter.sdk.pay.DispatcherPay;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.component.PayProgress;
import com.qihoo.gamecenter.sdk.pay.status.PayStatus;
import com.qihoo.gamecenter.sdk.pay.model.PayItem;
import com.qihoo.gamecenter.sdk.pay.callback.CouponCallback;
import com.qihoo.gamecenter.sdk.pay.query.OrderQuery;
import com.qihoo.gamecenter.sdk.pay.res.GSR;
import com.qihoo.gamecenter.sdk.pay.task.CouponQueryTask;
import com.qihoo.gamecenter.sdk.pay.task.MobilePayStatusTask;
import com.qihoo.gamecenter.sdk.pay.task.ZfbdkStatusTask;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class PayUtils {

	public static final void clearPaySession(Context ctx, String payType) {
		PayCache.clearSession(ctx, payType);
	}

	// Returns "File: Line N" of the caller, with the line shifted back by index
	public static final String describeCaller(int index) {

		String callerInfo = "";

		if (index >= 0) {
			try {
				try {
					StackTraceElement e = (new Throwable()).getStackTrace()[1];

					String fileName = e.getFileName();
					int line = e.getLineNumber() - index;
					StringBuilder sb = new StringBuilder();
					sb.append(fileName);
					sb.append(": Line ");
					sb.append(line);

					callerInfo = sb.toString();

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Throwable t) {
			}
		}

		return callerInfo;
	}

	/**
	 * Removes, in place and ignoring case, every item whose pay type matches, and returns the same
	 * list object, so callers holding the list see the change.
	 */
	public static final ArrayList removePayType(ArrayList payItems, String payType) {

		Iterator iterator = payItems.iterator();
		while (iterator.hasNext()) {
			if (((PayItem) iterator.next()).getPayType().equalsIgnoreCase(payType)) {
				iterator.remove();
			}
		}

		return payItems;
	}

	/**
	 * Integer.MAX_VALUE means "no code" and yields an empty prefix; any other value is wrapped, so
	 * 5 becomes "[5]" and 0 becomes "[0]".
	 */
	private static final String formatResultCode(int resultCode) {

		if (resultCode != Integer.MAX_VALUE) {

			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(resultCode);
			sb.append("]");
			return sb.toString();

		}

		return "";
	}

	public static final String getCachedPayInfo(Context ctx) {
		return PayCache.getPayInfo(ctx);
	}

	public static final String getCachedPayValue(Context ctx) {
		return PayCache.getPayValue(ctx);
	}

	/**
	 * Picks the history page by whether the intent carries a user id extra.
	 */
	public static final String getHistoryUrl(Intent data) {

		if (hasQihooUserId(data)) {
			return "https://games.example/page/history_list_v2";
		} else {
			return "https://games.example/page/history_list_nl.json";
		}

	}

	/**
	 * Maps the portrait flag to the value passed to PayDialog.setOrientation for result dialogs.
	 */
	private static int getOrientationFlag(Intent intent) {

		if (isPortraitScreen(intent)) {
			return 0xff02;
		} else {
			return 0xff01;
		}

	}

	public static final boolean hasQihooUserId(Intent data) {
		return PayHelper.hasExtraValue(data, "qihoo_user_id");
	}

	public static final void cachePayValue(Context ctx, String value) {
		PayCache.putPayValue(ctx, value);
	}

	/**
	 * True only for a non-empty amount that parses to a multiple of 100, e.g. "300" or "300.0";
	 * "250" and null give false. Text that is not a number makes Double.valueOf throw
	 * NumberFormatException.
	 */
	public static boolean isWholeHundred(String amount) {

		boolean result = false;

		if (!TextUtils.isEmpty(amount)) {

			double qhPayValue = Double.valueOf(amount);

			if (qhPayValue % 100.0 == 0.0) {
				result = true;
			}

		}
		return result;
	}

	public final static boolean isAlipayInstalled(Context ctx) {
		return PayHelper.isAppInstalled(ctx, "com.eg.android.AlipayGphone");
	}

	/**
	 * The flag is keyed by "IsSignAliPayDaiKou" plus the current token user id, and defaults to
	 * false; checkSignStatus writes it with the intent's user id, so the two ids must match for a
	 * stored signing to be seen.
	 */
	public static final boolean isAliPayDaiKouSigned(Intent intent,
			Context context) {

		if (hasQihooUserId(intent)) {

			return PrefsUtils.getBoolean(
					context,
					new StringBuilder().append("IsSignAliPayDaiKou")
							.append(AccessTokenStore.getUserId()).toString(), false);

		} else {

			return PrefsUtils.getBoolean(
					context,
					new StringBuilder().append("IsSignAliPayDaiKou")
							.append(AccessTokenStore.getUserId()).toString(), false);

		}

	}

	/**
	 * True as soon as any network is connected or connecting; a missing ConnectivityManager, a
	 * null info array or any thrown error gives false.
	 */
	public final static boolean isNetworkAvailable(Context ctx) {
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm == null) {
				return false;
			}
			NetworkInfo[] info = cm.getAllNetworkInfo();

			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].isConnectedOrConnecting()) {
						return true;
					}

				}

			}
			return false;
		} catch (Throwable t) {
		}
		return false;
	}

	/**
	 * A missing extra defaults to true, so the screen counts as portrait unless the caller sets
	 * the flag to false.
	 */
	public static final boolean isPortraitScreen(Intent intent) {
		return intent.getBooleanExtra("screen_orientation", true);
	}

	/**
	 * Reads a JSON array of pay types from the "Pay_config" preferences, with "[]" as the default,
	 * so nothing is stored means false; any case-insensitive match makes the result true.
	 * Malformed JSON is logged and gives false.
	 */
	public static final boolean isTwiceConfirmPay(Activity act, String payType) {

		boolean result = false;
		JSONArray jArray;

		try {
			String cString = PrefsUtils.getString(act, "twice_confirm_array", "[]",
					"Pay_config");
			jArray = new JSONArray(cString);

			for (int i = 0; i < jArray.length(); ++i) {
				if (((String) jArray.get(i)).equalsIgnoreCase(payType)) {
					result = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Does nothing unless the payment succeeded; otherwise it shows a progress dialog and queries
	 * the signing status for the intent's user id before the order result is checked.
	 */
	public static final void checkSignStatus(final PayItem payItem,
			final PayCenterView view, final Activity activity,
			final boolean isPaySuccess, final String orderId,
			final Intent intent) {

		payItem.getPayType();

		if (isPaySuccess) {
			PayProgress.INSTANCE.show(activity, "正在查询签约状态...");
			ZfbdkStatusTask task = new ZfbdkStatusTask(activity,
					new BaseHttpTask.TaskCallback<ZfbdkStatusTask.SignStatusResult>() {

						@Override
						public void onResult(int resultCode, String resultMsg,
								ZfbdkStatusTask.SignStatusResult result) {

							// The progress dialog is dismissed before branching because every
							// branch either shows a result dialog or starts a new progress dialog.
							PayProgress.INSTANCE.dismiss();
							if (null != result) {
								if (result.getErrorCode() == 0) {
									// A sign URL with no account id means signing is not finished,
									// so the order is reported as failed with error code 0; the
									// message is non-empty, so the "[0]" prefix is not shown.
									if (!TextUtils.isEmpty(result
											.getSignUrl())
											&& (TextUtils.isEmpty(result
													.getAccountId()))) {

										handlePayResponse(
												payItem,
												view,
												activity,
												intent,
												PayStatus.FAILURE,
												orderId,
												"支付失败，请重新下单。",
												0);

									} else if ((TextUtils.isEmpty(result
											.getSignUrl()))
											&& (!TextUtils.isEmpty(result
													.getAccountId()))) {

										PrefsUtils
												.putBoolean(activity,
														new StringBuilder()
																.append("IsSignAliPayDaiKou")
																.append(intent
																		.getStringExtra("qihoo_user_id"))
																.toString(),
														true);
										PrefsUtils
												.putBoolean(activity,
														new StringBuilder()
																.append("UnBindAliPayDaiKouStatusFor")
																.append(intent
																		.getStringExtra("qihoo_user_id"))
																.toString(),
														false);

										queryPayResult(payItem, view,
												activity, orderId,
												intent);
									} else {
										queryPayResult(payItem, view,
												activity, orderId,
												intent);
									}
								} else {
									queryPayResult(payItem, view, activity,
											orderId, intent);
								}

							} else {
								queryPayResult(payItem, view, activity,
										orderId, intent);
							}

						}
					});

			task.execute(new String[] { intent.getStringExtra("qihoo_user_id") });

		}

	}

	/**
	 * Asks before leaving an unfinished payment. The dialog cannot be cancelled or closed by
	 * touch, so only its two buttons end it: confirming clears the view, reports resultCode and
	 * finishes; continuing only dismisses.
	 */
	public static final void confirmExitPay(final PayCenterView view,
			final Activity activity, final int resultCode) {

		final PayDialog dialog = new PayDialog(activity);
		dialog.setOrientation(0);
		dialog.setLeftButton("确认退出",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (view != null) {
							view.removeAllViews();
						}

						ActivityCallback act = (ActivityCallback) activity;
						act.execCallback(PayHelper.buildResult(resultCode));

						activity.finish();

					}
				}, GSR.dialog_left_btn_bg, GSR.dialog_left_btn_press);

		dialog.setRightButton("继续支付",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}, GSR.dialog_right_btn_bg, GSR.dialog_right_btn_press);

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		String msg = "交易尚未完成，您确认要结束支付？";

		dialog.setMessageView(dialog.createMessageView(msg, 17),
				DeviceInfo.dipToPx(activity, 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setBackgroundId(GSR.pay_float_bg);

		dialog.setCloseVisible(false);
		dialog.show();

		// If the dialog could not be shown the user has no way to answer, so the result is
		// delivered and the activity finished at once.
		if (dialog.isShowFailed()) {
			finishPayWithCode(activity, resultCode);
		}

	}

	/**
	 * Routes a final or intermediate pay status to its UI. codeText is prepended only when
	 * resultMsg is empty, so errorCode 7 with no message gives "[7]" followed by the default text.
	 */
	public static final void handlePayResponse(final PayItem payItem,
			final PayCenterView view, final Activity activity,
			final Intent intent, final PayStatus payStatus,
			final String orderId, final String resultMsg, final int errorCode) {

		PayLog.d("PayUtils", "handlePayResponse --> Result=> ", payStatus,
				" | ", orderId, " | ", resultMsg);

		String codeText = formatResultCode(errorCode);

		// An empty order id or any null argument skips status handling and always shows the
		// failure dialog with result code 1.
		if (!TextUtils.isEmpty(orderId) && null != payItem && null != view
				&& null != activity && null != intent) {

			// Ongoing payments leave the activity open behind a dialog whose OK button reports
			// result code -2.
			if (PayStatus.ONGOING == payStatus
					&& !TextUtils.isEmpty(orderId)) {
				PayProgress.INSTANCE.dismiss();

				StringBuilder sb = new StringBuilder();

				if (TextUtils.isEmpty(resultMsg)) {
					sb.append(codeText);
					sb.append("订单已提交，请稍后查询充值记录结果！");
				} else {
					sb.append(resultMsg);
				}

				showPayResultDialog(view, activity, sb.toString(),
						getOrientationFlag(intent), -2, "支付进行中");

			} else if (PayStatus.SUCCESS == payStatus
					&& !TextUtils.isEmpty(orderId)) {

				StatReporter.onEventWithParams(activity, "360sdk_pay_success",
						StatReporter.buildParams(new String[] { "PaymentType" },
								new String[] { payItem.getPayType() }));

				PayProgress.INSTANCE.dismiss();

				clearPaySession(activity, payItem.getPayType());

				ClipboardUtils.showText(activity, "支付成功");

				ActivityCallback act = (ActivityCallback) activity;
				act.execCallback(PayHelper.buildResult(0));

				view.removeAllViews();

				activity.finish();

			} else if (payStatus != PayStatus.ONGOING
					&& payStatus != PayStatus.SUCCESS) {
				PayProgress.INSTANCE.dismiss();

				StringBuilder sb = new StringBuilder();

				if (TextUtils.isEmpty(resultMsg)) {
					sb.append(codeText);
					sb.append("支付失败，请您重新下单");
				} else {
					sb.append(resultMsg);
				}

				StatReporter
						.onEventWithParams(activity, "360sdk_pay_fail",
								StatReporter.buildParams(new String[] { "reason" },
										new String[] { getCachedPayInfo(activity) }));

				showPayResultDialog(view, activity, sb.toString(),
						getOrientationFlag(intent), 1, "支付失败");

			}

		} else {
			PayProgress.INSTANCE.dismiss();

			StringBuilder sb = new StringBuilder();

			sb.append(codeText);
			sb.append("支付失败，请您重新下单");

			StatReporter.onEventWithParams(activity, "360sdk_pay_fail",
					StatReporter.buildParams(new String[] { "reason" },
							new String[] { getCachedPayInfo(activity) }));

			showPayResultDialog(view, activity, sb.toString(),
					getOrientationFlag(intent), 1, "支付失败");

		}

	}

	/**
	 * Shows a progress dialog and queries the order with the channel app key and the intent's
	 * access token; the callback passes the mapped status on to handlePayResponse.
	 */
	public static final void queryPayResult(final PayItem payItem,
			final PayCenterView view, final Activity activity,
			final String orderId, final Intent intent) {

		PayProgress.INSTANCE.show(activity, "正在查询支付结果...");

		String appKey = ChannelInfo.getAppKey();
		String token = intent.getStringExtra("access_token");

		OrderQuery.query(activity, appKey, orderId, token,
				new OrderQuery.OrderQueryCallback() {

					@Override
					public void onResult(
							int resultCode,
							String resultMsg,
							MobilePayStatusTask.MobilePayStatusResult orderQueryResult) {
						// Query codes map as 0 to SUCCESS, 1 to FAILURE and 2 to ONGOING; any
						// other code stays LOCERROR, which handlePayResponse treats as a failure.
						PayStatus queryStatus = PayStatus.LOCERROR;

						if (resultCode == 1) {
							queryStatus = PayStatus.FAILURE;
						} else if (resultCode == 0) {
							queryStatus = PayStatus.SUCCESS;
						} else if (resultCode == 2) {
							queryStatus = PayStatus.ONGOING;
						}

						PayLog.d("PayUtils", "轮询结果resultCode=" + resultCode);
						PayLog.d("PayUtils", "轮询结果resultMsg=" + resultMsg);
						PayLog.d("PayUtils", "轮询结果result=" + orderQueryResult);

						// A null query result gives error code 0, so a failure message without
						// resultMsg is prefixed with "[0]".
						int errCode = orderQueryResult != null ? orderQueryResult
								.getErrorCode() : 0;

						PayLog.d("PayUtils", "轮询结果errorCode=" + errCode);

						PayUtils.handlePayResponse(payItem, view, activity,
								intent, queryStatus, orderId, resultMsg,
								errCode);
					}

				});

	}

	/**
	 * Used when a dialog fails to show: returns the code through ActivityCallback, finishes the
	 * activity unless it is already finishing and resets DispatcherPay.
	 */
	private static final void finishPayWithCode(Activity act, int code) {

		ActivityCallback callback = (ActivityCallback) act;
		callback.execCallback(PayHelper.buildResult(code));

		if ((act != null) && (!act.isFinishing())) {
			act.finish();
		}

		DispatcherPay.reset();

	}

	public static final boolean isWeChatInstalled(Context ctx) {
		return PayHelper.isAppInstalled(ctx, "com.tencent.mm");
	}

	/**
	 * Queries the user's coupons; when at least one comes back, the first one is written into the
	 * intent and the coupon screen is shown instead of calling back.
	 */
	public static void showCouponSelection(final Activity activity,
			final Intent data, final CouponCallback callback) {

		String appKey = ChannelInfo.getAppKey();
		CouponQueryTask queryTask = new CouponQueryTask(activity,
				new BaseHttpTask.TaskCallback<CouponQueryTask.CouponResult>() {

					@Override
					public void onResult(int resultCode, String resultMsg,
							CouponQueryTask.CouponResult result) {
						// The empty default means a null task result takes the else branch and
						// hands an empty list to the callback.
						ArrayList couponList = new ArrayList();

						if (null != result) {
							couponList = result.getCoupons();
							PayLog.d("PayUtils",
									new StringBuilder()
											.append("QueryCouponTask get couponList.size:")
											.append(couponList.size())
											.toString());
						}

						if (couponList.size() >= 1) {

							PayProgress.INSTANCE.dismiss();

							String couponId = ((CouponItem) couponList.get(0))
									.getId();
							String couponAmount = ((CouponItem) couponList.get(0))
									.getAmount();
							String couponLimit = ((CouponItem) couponList.get(0))
									.getLimit();

							data.putExtra("coupon_id", couponId);
							data.putExtra("coupon_amount", couponAmount);
							data.putExtra("coupon_limit", couponLimit);
							// The pay amount is fixed at "100" for the coupon screen, whatever the
							// order amount is.
							data.putExtra("pay_amount", "100");

							PayHelper.showCoupon(activity, data);
							StatReporter.onEvent(activity, "360sdk_pay_show_coupon");

						} else {
							callback.onCoupons(couponList);
						}

					}
				});

		queryTask.execute(new String[] { ChannelInfo.getUserId(),
				ChannelInfo.getAccessKey(), "1", "1", "0" });

	}

	/**
	 * With a valid login the dialog offers exit (reports payAction) or continue; with an expired
	 * login it shows one button that finishes the activity and reports payAction only when
	 * isPayEnd is true.
	 */
	public final static void showExitConfirmDialog(final Activity activity,
			final boolean isLoginValid, final int payAction, final boolean isPayEnd) {

		String message = "";

		if (isLoginValid) {
			message = "您确定退出支付吗？";
		} else {
			message = "登录已失效,请重新登录";
		}

		String btnTitle = "";
		if (isLoginValid) {
			btnTitle = "退出";
		} else {
			btnTitle = "确定";
		}

		final PayDialog dialog = new PayDialog(activity);
		dialog.setOrientation(0);

		if (isLoginValid) {
			dialog.setLeftButton(btnTitle, new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					ActivityCallback callback = (ActivityCallback) activity;
					callback.execCallback(PayHelper.buildResult(payAction));

					activity.finish();

				}
			}, GSR.dialog_left_btn_bg, GSR.dialog_left_btn_press);

			dialog.setRightButton("继续支付", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			}, GSR.dialog_right_btn_bg, GSR.dialog_right_btn_press);

		} else {
			dialog.setRightButton(btnTitle,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ActivityCallback callback = (ActivityCallback) activity;
							if(isPayEnd){
								callback.execCallback(PayHelper.buildResult(payAction));
							}
							activity.finish();
						}
					}, GSR.paybtn_default, GSR.paybtn_pressed);

		}

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		dialog.setMessageView(dialog.createMessageView(message, 17),
				DeviceInfo.dipToPx(activity, 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setBackgroundId(GSR.pay_float_bg);
		dialog.setCloseVisible(false);
		dialog.show();

		if (dialog.isShowFailed()) {
			finishPayWithCode(activity, payAction);
		}

	}

	/**
	 * Shows a single-button, non-cancellable result dialog; its button reports resultCode, clears
	 * the view when there is one and finishes the activity.
	 */
	public static final void showPayResultDialog(final PayCenterView view,
			final Activity activity, String resultMsg, int orientation,
			final int resultCode, String title) {

		final PayDialog dialog = new PayDialog(activity);
		dialog.setOrientation(orientation);
		dialog.setTitle(title);
		dialog.setRightButton("确定",
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {

						ActivityCallback act = (ActivityCallback) activity;
						act.execCallback(PayHelper.buildResult(resultCode));

						if (view != null) {
							view.removeAllViews();
						}
						activity.finish();

					}
				}, GSR.paybtn_default, GSR.paybtn_pressed);

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setBackgroundId(GSR.pay_float_bg);

		dialog.setMessageView(dialog.createMessageView(resultMsg, 17),
				DeviceInfo.dipToPx(activity, 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

		dialog.show();

		// A dialog that fails to show would leave the flow stuck, so the code is delivered and the
		// activity finished directly.
		if (dialog.isShowFailed()) {
			finishPayWithCode(activity, resultCode);
		}

	}

}
