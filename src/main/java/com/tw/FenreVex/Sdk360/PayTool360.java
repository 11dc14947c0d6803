/*
 * Connects the Matrix game-center SDK to the PayInterFace contract. initSDK stores the app
 * settings and registers a Matrix callback that opens the account-switch screen. Login opens the
 * Matrix login screen, and its access token is sent to the platform server through SendLoginUtil
 * to fill userId, userId360 and userName360. pay first fetches the order amount and product name
 * through GetOrderInfoUtil, then opens the Matrix pay screen and maps its answer to a ResultCode
 * for CallBackUtil. The pay screens read the user fields that login fills, and isCallback and
 * orderId let onResume report a pay that never answered.
 */
package com.tw.FenreVex.Sdk360;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.qualatec.twOfflineSdk.QualatecProxy;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.tw.FenreVex.PayInterFace;
import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.ResultCode;
import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.FenreVex.tools.CallBackUtil;
import com.tw.FenreVex.tools.GetOrderInfoUtil;
import com.tw.FenreVex.tools.RecordTerminalByUserInfo;
import com.tw.FenreVex.tools.SendLoginUtil;
import com.tw.FenreVex.tools.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTool360 extends PayInterFace {
	/**
	 * Set by initSDK and used later to build the login and pay intents and to read the app label,
	 * so initSDK must run before login or pay.
	 */
	private Context mContext;
	/**
	 * Copied from AppSetBean at init and used as the notify uri in getQihooPay.
	 */
	private String notifyUrl;
	/**
	 * Orientation chosen at init and passed to the login, BBS, quit and pay screens.
	 */
	private boolean isLandScape;


	/**
	 * Callback of the most recent login, account switch or pay. The dispatcher callbacks are
	 * fields built before any call, so they report through this field instead of a captured
	 * parameter.
	 */
	private TWCallback mTwCallback;

	private String channelId;
	private String accessToken;
	/**
	 * orderId is set by doSdkPay, so non-null means a pay screen has been launched at least once.
	 */
	private String orderId, userId360, userName360;
	/**
	 * Token parsed from the latest login or switch result and sent to the server by getUserInfo.
	 */
	private String mAccessToken;
	/**
	 * Cleared by pay and set by mPayCallback. onResume reads it to tell whether the pay screen has
	 * answered.
	 */
	private boolean isCallback = false;

	@Override
	public void initSDK(Context context, String appId, boolean landScape,TWCallback clback) {
		Log.d("initSDK", "initSDK start");
		Tools.getAppSetBean(context, appId);
		notifyUrl = AppSetBean.getTwNotifyUrl();
		channelId = AppSetBean.getChannelId();
		isLandScape = landScape;
		this.mContext = context;
		init360Sdk(context, clback);
	}

	@Override
	public void loginSDK(Context context, TWCallback clback) {
		Log.i("loginSDK", "loginSDK start");
		// Stored so that mLoginCallback, which runs later, reports to this caller.
		this.mTwCallback = clback;

		// Returns at once. The result arrives asynchronously in mLoginCallback.
		doSdkLogin(context, isLandScape);
	}

	@Override
	public boolean existSendUserInfo() {
		return false;
	}

	@Override
	public void sendUserInfo(Context context, Intent intent, TWCallback clback) {
		// Answers at once with the fixed code "03" and never reaches the SDK, which matches
		// existSendUserInfo returning false. The user center, floating window and logout handlers
		// below work the same way.
		CallBackUtil.sendUserInfoCallBack("03", clback);
	}

	@Override
	public boolean existUserCenter() {
		return false;
	}

	@Override
	public void openUserCenter(Context context, TWCallback clback) {
		CallBackUtil.openUserCenterCallBack("03", clback);
	}

	@Override
	public boolean existBbs() {
		return false;
	}

	@Override
	public void openBbs(Context context, TWCallback clback) {
		openSdkBBS(context, clback);
	}

	@Override
	public boolean existFloatingWindow() {
		return false;
	}

	@Override
	public void openFloatingWindow(Context context, TWCallback clback) {
		CallBackUtil.openFloatCallBack("03", clback);
	}

	@Override
	public void pay(Context context, Intent intent, TWCallback clback) {
		LogUtils.i("start 360pay!");
		// Cleared before each pay so that a true value left over from an earlier pay cannot hide a
		// missing answer in onResume.
		isCallback = false;
		do360Pay(context, intent, clback);
	}

	@Override
	public void redeemGiftPack(Context context, Intent intent, TWCallback clback) {
		// 礼包兑换此处暂时无用
	}

	@Override
	public boolean existLogoutAccount() {
		return false;
	}

	@Override
	public void logoutAccount(Context context, TWCallback clback) {
		CallBackUtil.logoutCallBack("03", clback);
	}

	@Override
	public boolean existDestroySDKWindow() {
		return true;
	}

	@Override
	public void destroySDK(Context context, TWCallback clback) {
		doSdkQuit(context, clback);
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onPause(Context context) {

	}

	@Override
	public void onResume(Context context) {
		// If the app resumes after a pay screen was launched but before mPayCallback ran, the pay
		// is reported as PayTwSDKFail for orderId. Before any pay, orderId is null and nothing is
		// sent.
		if (!isCallback && orderId != null) {
			LogUtils.i("not callback is Fail");
			CallBackUtil.payCallBack(ResultCode.PayTwSDKFail, orderId, AppSetBean.getChannelAppId(),
					orderId, mTwCallback);
		}

	}

	@Override
	public void onStop(Context context) {

	}

	@Override
	public void onDestroy(Context context) {
		// Releases the Matrix SDK state together with the host activity.
		Matrix.destroy(context);
	}

	@Override
	public void onStart(Context context) {

	}

	@Override
	public void onRestart(Context context) {

	}

	/**
	 * 360SDK初始化
	 * 
	 * @param context
	 * @param clback
	 */
	private void init360Sdk(final Context context, final TWCallback clback) {
		// The callback ignores functionCode and data and always opens the account-switch screen.
		// It points mTwCallback at the init callback so that switch results go there.
		CPCallBackMgr.MatrixCallBack callBack = new CPCallBackMgr.MatrixCallBack() {

			@Override
			public void execute(final Context context1, int functionCode, String data) {
				mTwCallback = clback;
				doSdkSwitchAccount(context1, DeviceUtil.isLandScape(context1));// 切换账号
			}

		};
		// The cast throws ClassCastException unless initSDK received an Activity.
		Matrix.init((Activity) context, callBack);// 360SDK 初始化

		Log.d("initSDK", "initSDK end");
		// Success is reported as soon as Matrix.init returns, without waiting for any answer from
		// the SDK.
		CallBackUtil.initCallBack(ResultCode.InitTwSDKSuccess, channelId, clback);
	}

	/**
	 * 360切换账号
	 * @param context
	 * @param landScape
	 */
	protected void doSdkSwitchAccount(Context context,
			boolean landScape) {
		Intent switchAccountIntent = getSwitchAccountIntent(context,
				landScape);
		// The switch screen's result is handled by mAccountSwitchCallback exactly like a normal
		// login.
		Matrix.invokeActivity(context, switchAccountIntent, this.mAccountSwitchCallback);
	}

	/**
	 * A cancel or an empty token reports "02". Otherwise the token is stored and getUserInfo
	 * finishes the login with the server. The user info is fetched with mContext, not the context
	 * given to the switch.
	 */
	private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String loginResult) {
			if (isCancelLogin(loginResult)) {
				CallBackUtil.loginCallBack("02", null, null, null,
						null, mTwCallback);
			} else {
				mAccessToken = parseAccessTokenFromLoginResult(loginResult);
				if (!TextUtils.isEmpty(mAccessToken)) {
					getUserInfo(mContext, mTwCallback);

				} else
					CallBackUtil.loginCallBack("02", null, null, null,
							null, mTwCallback);
			}
		}
	};

	/**
	 * Parses errno with a default of -1, so both {"errno":-1} and "{}" count as cancelled, while
	 * {"errno":0} does not. Text that is not JSON falls into the catch and counts as not
	 * cancelled.
	 */
	private boolean isCancelLogin(String loginResult) {
		try {
			JSONObject json = new JSONObject(loginResult);
			boolean cancelled = -1 == json.optInt("errno", -1);
			if (cancelled)
				return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 获取token
	 * 
	 * @param loginRes
	 */
	private String parseAccessTokenFromLoginResult(String loginRes) {
		// Stays null when the result is not JSON or lacks data.access_token. Both callbacks then
		// treat it as a failed login through TextUtils.isEmpty.
		String accessToken = null;
		try {
			JSONObject jobj = new JSONObject(loginRes);
			JSONObject joData = jobj.getJSONObject("data");
			accessToken = joData.getString("access_token");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accessToken;
	}

	/**
	 * 获取切换账号的Intent
	 * @param context
	 * @param landScape
	 * @return
	 */
	private Intent getSwitchAccountIntent(Context context,
			boolean landScape) {
		// Unlike getLoginIntent, this intent uses the passed context and carries no auto-login
		// switch or silent-login flag.
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtra("screen_orientation", landScape);
		intent.putExtra("function_code",
				258);
		intent.putExtra("login_show_close_icon", true);
		intent.putExtra("support_offline", false);
		intent.putExtra("hide_wellcom", false);
		intent.putExtra("need_activation_code", false);
		return intent;
	}

	/**
	 * 登录
	 * @param context
	 * @param landScape
	 */
	protected void doSdkLogin(Context context, boolean landScape) {
		// Silent login is always off here.
		Intent loginIntent = getLoginIntent(landScape,
				false);
		// Login goes through Matrix.execute, while the switch, BBS, quit and pay screens use
		// Matrix.invokeActivity.
		Matrix.execute(context, loginIntent, this.mLoginCallback);
	}

	/**
	 * Same decision tree as mAccountSwitchCallback: a cancel or an empty token reports "02", and
	 * anything else moves on to getUserInfo.
	 */
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String loginResult) {
			if (isCancelLogin(loginResult)) {
				CallBackUtil.loginCallBack("02", null, null, null,
						null, mTwCallback);
			} else {
				mAccessToken = parseAccessTokenFromLoginResult(loginResult);
				if (!TextUtils.isEmpty(mAccessToken)) {
					getUserInfo(mContext, mTwCallback);

				} else
					CallBackUtil.loginCallBack("02", null, null, null,
							null, mTwCallback);
			}
		}
	};

	/**
	 * 获取回调用户信息
	 * 
	 * @param context
	 * @param callBack
	 */
	private void getUserInfo(final Context context, final TWCallback callBack) {
		// Exchanges mAccessToken with the server. A null response reports "03", a code other than
		// "0000" or any parse error reports "04", and "0000" reports "01". The expected reply is
		// {"code":"0000","content":"{...}"}, where content is itself a JSON string holding id,
		// loginToken and channelUserInfo, which is another JSON string.
		try {
			SendLoginUtil.sendLoginInfo(context, "", mAccessToken, "",
					new MyCallBack() {
						@Override
						public void responseData(Object object) {
							if (object != null) {
								String loginRes = object.toString();
								try {
									JSONObject loginJson = new JSONObject(loginRes);
									if (loginJson.getString("code").equals("0000")) {
										String content = loginJson.getString("content");
										JSONObject contentJson = new JSONObject(content);
										// Sets the inherited userId, which pay later sends to the
										// order service and into the pay screen.
										userId = contentJson.getString("id");
										// 360用户ID
										userId360 = new JSONObject(contentJson
												.getString("channelUserInfo"))
												.getString("channelUserId");
										String sessionId = contentJson.getString("loginToken");
										JSONObject channelUserInfo = new JSONObject(
												contentJson.getString("channelUserInfo"));
										userName360 = channelUserInfo.getString("channelNickName");
										Log.d("loginSDK", "loginSDK end");
										// userId is passed twice, and the server's loginToken acts
										// as the session id.
										CallBackUtil.loginCallBack("01", userId, channelId, sessionId,
												userId, callBack);
										// Now we can record user attribute information.
										RecordTerminal(context, userId);
									} else {
										Log.d("loginSDK", "loginSDK end");
										CallBackUtil
												.loginCallBack("04", null, null, null, null, callBack);
									}
								} catch (Exception e) {
									e.printStackTrace();
									Log.d("loginSDK", "loginSDK end");
									CallBackUtil.loginCallBack("04", null, null, null, null,
											callBack);
								}
							} else {
								Log.d("loginSDK", "loginSDK end");
								CallBackUtil.loginCallBack("03", null, null, null, null, callBack);
							}
						}

					});

		} catch (JSONException e) {
			e.printStackTrace();
			CallBackUtil.loginCallBack("04", null, null, null, null, callBack);
		}
	}

	private void RecordTerminal(Context context, String userid) {
		// Now we can record user attribute information.
		RecordTerminalByUserInfo recordTerminal = new RecordTerminalByUserInfo();
		recordTerminal.recordUserAttr(context, userid);

	}

	private Intent getLoginIntent(boolean landScape,
			boolean oneKeySilentLogin) {
		// Uses mContext rather than a parameter, so initSDK must already have run.
		Intent intent = new Intent(mContext, ContainerActivity.class);
		intent.putExtra("screen_orientation", landScape);
		intent.putExtra("function_code",
				257);
		intent.putExtra("login_show_close_icon", true);
		intent.putExtra("support_offline", false);
		intent.putExtra("show_autologin_switch", true);
		intent.putExtra("hide_wellcom", false);
		intent.putExtra("_onekey_login_slient", oneKeySilentLogin);
		return intent;
	}

	/**
	 * 进入论坛
	 */
	protected void openSdkBBS(Context context, final TWCallback clback) {

		// Success is reported right after the BBS screen is launched, and its dispatcher callback
		// ignores the result. Only an exception thrown while launching reports OpenBbsException.
		try {
			Intent intent = getBBSIntent(context,
					isLandScape);
			Matrix.invokeActivity(context, intent, new IDispatcherCallback() {

				@Override
				public void onFinished(String data) {

				}
			});
			CallBackUtil.openBbsCallBack(ResultCode.OpenBbsSuccess, clback);
		} catch (Exception e) {
			CallBackUtil.openBbsCallBack(ResultCode.OpenBbsException, clback);
		}
	}

	private Intent getBBSIntent(Context context, boolean landScape) {
		// Extras are passed through a Bundle, but ContainerActivity sees them as ordinary intent
		// extras.
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", landScape);
		bundle.putInt("function_code", 2049);
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * 360SDK退出
	 * 
	 * @param context
	 * @param clback
	 */
	protected void doSdkQuit(final Context context, final TWCallback clback) {
		// The destroy code is reported only when the quit screen answers, not when it is launched.
		final Intent quitIntent = getQuitIntent(context);
		Matrix.invokeActivity(context, quitIntent, new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {

				try {
					String code = ResultCode.DestroySdkCannel;
					JSONObject obj = new JSONObject(data);
					// A "which" value of 0 maps to cancel and 1 to DestroySdkToOther. A value of
					// 2, any other value, or no value at all (read as -1) maps to success.
					int which = obj.optInt("which", -1);
					switch (which) {

					case 0: {

						code = ResultCode.DestroySdkCannel;
						break;
					}
					case 1: {

						code = ResultCode.DestroySdkToOther;
						break;
					}
					case 2: {

						code = ResultCode.DestroySdkSuccess;
						break;
					}
					default:
						code = ResultCode.DestroySdkSuccess;
						break;
					}
					CallBackUtil.destroyCallBack(code, clback);
				} catch (Exception e) {
					e.printStackTrace();
					CallBackUtil.destroyCallBack(ResultCode.DestroySdkException, clback);
				}
			}
		});

	}

	/**
	 * GET Quit Intent
	 * 
	 * @param context
	 */
	private Intent getQuitIntent(Context context) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 2050);
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	private void do360Pay(final Context context, final Intent intent,
			final TWCallback clback) {
		try {
			// Asks the server for the order behind the intent's extras using the channel and
			// platform user ids that login set.
			GetOrderInfoUtil.getOrderInfo(context, intent, userId360,
					userId, "", new MyCallBack() {
						@Override
						public void responseData(Object object) {
							try {
								// A null response throws NullPointerException here, which the
								// catch below reports as PayTwSDKException.
								String orderInfo = object.toString();
								if (orderInfo != null && orderInfo.length() != 0) {
									JSONObject orderInfoJson = new JSONObject(orderInfo);
									if (orderInfoJson.getString("code").equals(
											"0000")) {
										String content = orderInfoJson.getString("content");
										JSONObject contentJson = new JSONObject(content);
										// 订单金额
										Double orderAmountDouble = Double.parseDouble(contentJson
												.getString("orderAmount"));
										// Converts the amount to hundredths. Math.round absorbs
										// floating-point error, so "19.99" gives
										// 1998.9999999999998, which rounds to 1999, where a plain
										// cast would give 1998.
										String orderAmount = (int) Math.round(orderAmountDouble * 100) + "";
										// 获取商品名称
										String goodName = contentJson.getString("goodName");
										QihooPayInfo qihooPayInfo = new QihooPayInfo();
										qihooPayInfo.setAccessToken(accessToken);
										qihooPayInfo.setAppName(Tools.getProgramName(context));
										qihooPayInfo.setAppOrderId(intent.getStringExtra(PayKey.OrderSerial));
										// 应用游戏用户唯一Id
										qihooPayInfo.setAppUserId("12");
										qihooPayInfo.setAppUserName(userName360);
										qihooPayInfo.setMoneyAmount(orderAmount);
										qihooPayInfo.setExchangeRate("1");
										qihooPayInfo.setNotifyUri(AppSetBean.getTwNotifyUrl());
										// 商品ID
										qihooPayInfo.setProductId(intent.getStringExtra(PayKey.GoodId));
										// 商品名称
										qihooPayInfo.setProductName(goodName);
										qihooPayInfo.setQihooUserId(userId360);// 从渠道获取
										// The real pay uses the intent's OrderSerial as the app
										// order id, the server's goodName, and the amount in
										// hundredths.
										doSdkPay(context, intent.getStringExtra(PayKey.OrderSerial), goodName,
												orderAmount, clback);
									} else {
										LogUtils.i("paySDK", "paySDK end");
										// A non-"0000" code reports failure with channelId, while
										// an empty response below reports it with the channel app
										// id.
										CallBackUtil.payCallBack(ResultCode.PayTwSDKFail, userId, channelId,
												intent.getStringExtra(PayKey.OrderSerial), clback);
									}
								} else {
									Log.d("paySDK", "paySDK end");
									CallBackUtil.payCallBack(ResultCode.PayTwSDKFail, userId,
											AppSetBean.getChannelAppId(), intent
													.getStringExtra(PayKey.OrderSerial),
											clback);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.d("paySDK", "paySDK end");
								CallBackUtil.payCallBack(ResultCode.PayTwSDKException, userId,
										AppSetBean.getChannelAppId(), intent
												.getStringExtra(PayKey.OrderSerial),
										clback);
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("paySDK", "paySDK end");
			CallBackUtil.payCallBack(ResultCode.PayTwSDKException, userId, AppSetBean.getChannelAppId(),
					intent.getStringExtra(PayKey.OrderSerial), clback);
		}
	}

	/**
	 * 发起360支付
	 * 
	 * @param context
	 * @param orderSerial
	 *            订单号
	 * @param goodName
	 *            商品名称
	 * @param orderAmount
	 *            订单金额（分）
	 * @param clback
	 */
	protected void doSdkPay(final Context context, final String orderSerial,
			String goodName, String orderAmount, final TWCallback clback) {
		// Records the order for mPayCallback and onResume, and points mTwCallback at this pay's
		// caller before the screen opens.
		orderId = orderSerial;
		this.mTwCallback = clback;
		Sdk360Pay(orderAmount, goodName, orderSerial, isLandScape,
				1025);
	}

	protected void Sdk360Pay(String orderAmount, String goodName,
			String appOrderId, boolean landScape, int functionCode) {
		// Builds the pay fields from the logged-in user and the order, then the screen intent
		// through the overload that takes a function code.
		QihooPayInfo qihooPayInfo = getQihooPay(orderAmount, goodName, appOrderId);
		Intent intent = getPayIntent(landScape, qihooPayInfo, functionCode);
		Matrix.invokeActivity(mContext, intent, mPayCallback);
	}

	protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			// Set first so that an onResume arriving after this answer does not add a second
			// failure report.
			isCallback = true;
			// An empty answer reports PayTwSDKFail, and JSON that cannot be parsed reports
			// PayTwSDKException.
			if (TextUtils.isEmpty(data)) {
				CallBackUtil.payCallBack(ResultCode.PayTwSDKFail, orderId, AppSetBean.getChannelAppId(),
						orderId, mTwCallback);
			} else {
				try {
					JSONObject obj = new JSONObject(data);
					int errorCode = obj.optInt("error_code");
					LogUtils.i("errorCode:" + errorCode);
					// Known codes are -2 (running), -1 (cancel), 0 (success) and 1 (fail). Any
					// other code reports PayTwSDKFail.
					switch (errorCode) {
					case -2:
						CallBackUtil.payCallBack(ResultCode.PayTwSDKRuning, orderId, AppSetBean.getChannelAppId(),
								orderId, mTwCallback);
						break;
					case -1:
						LogUtils.i("pay Cannel!");
						CallBackUtil.payCallBack(ResultCode.PayTwSDKCannel, orderId, AppSetBean.getChannelAppId(),
								orderId, mTwCallback);
						break;
					case 0:
						LogUtils.i("pay success!");
						CallBackUtil.payCallBack(ResultCode.PayTwSDKSuccess, orderId, AppSetBean.getChannelAppId(),
								orderId, mTwCallback);
						break;
					case 1:
						LogUtils.i("pay Fail!");
						CallBackUtil.payCallBack(ResultCode.PayTwSDKFail, orderId, AppSetBean.getChannelAppId(),
								orderId, mTwCallback);
						break;
					case 4009911:
					case 4010201:
						// 登录已失效
						QualatecProxy.isLogined = false;
						System.out.println("Login 失效");
						CallBackUtil.payCallBack(ResultCode.PayTwSDKFail, orderId, AppSetBean.getChannelAppId(),
								orderId, mTwCallback);
						break;
					default:
						CallBackUtil.payCallBack(ResultCode.PayTwSDKFail, orderId, AppSetBean.getChannelAppId(),
								orderId, mTwCallback);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtils.i("pay Execption!");
					CallBackUtil.payCallBack(ResultCode.PayTwSDKException, orderId, AppSetBean.getChannelAppId(),
							orderId, mTwCallback);
				}
			}
		}
	};

	/**
	 * 获取信息
	 * 
	 * @param moneyAmount
	 * @param productName
	 * @param appOrderId
	 */
	@SuppressWarnings("deprecation")
	private QihooPayInfo getQihooPay(String moneyAmount, String productName,
			String appOrderId) {
		// The app order id also fills the product id and both ext fields, and userId is used as
		// both the app user name and the app user id.
		QihooPayInfo qihooPayInfo = new QihooPayInfo();
		qihooPayInfo.setQihooUserId(userId360);
		qihooPayInfo.setMoneyAmount(moneyAmount);
		qihooPayInfo.setExchangeRate("1");
		qihooPayInfo.setProductName(productName);
		qihooPayInfo.setProductId(appOrderId);
		qihooPayInfo.setNotifyUri(notifyUrl);
		qihooPayInfo.setAppName(getApplicationName());
		qihooPayInfo.setAppUserName(userId);
		qihooPayInfo.setAppUserId(userId);
		qihooPayInfo.setAppExt1(appOrderId);
		qihooPayInfo.setAppExt2(appOrderId);
		qihooPayInfo.setAppOrderId(appOrderId);
		return qihooPayInfo;
	}

	/**
	 * Reads the label of the package that mContext belongs to through the application's
	 * PackageManager.
	 */
	public String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			// 获取系统PackageManager对象
			packageManager = mContext.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					mContext.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		return (String) packageManager
				.getApplicationLabel(applicationInfo);
	}

	/**
	 * 获取Pay支付界面
	 * 
	 * @param isLandscape
	 * @param qihooPay
	 * @param functionCode
	 */
	protected Intent getPayIntent(boolean isLandscape,
			QihooPayInfo qihooPay, int functionCode) {

		// Copies the pay fields into the extras read by ContainerActivity, taking qihoo_user_id
		// from userId360 rather than from qihooPay. The role, server and balance extras use fixed
		// values (count 1, server "1", exchange rate 10, grade 0, balance 0, vip "0"), with role
		// id and name taken from the channel user.
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandscape);
		bundle.putString("qihoo_user_id", userId360);
		bundle.putString("amount", qihooPay.getMoneyAmount());
		bundle.putString("product_name", qihooPay.getProductName());
		bundle.putString("product_id", qihooPay.getProductId());
		bundle.putString("notify_uri", qihooPay.getNotifyUri());
		bundle.putString("app_name", qihooPay.getAppName());
		bundle.putString("app_user_name", qihooPay.getAppUserName());
		bundle.putString("app_user_id", qihooPay.getAppUserId());
		bundle.putString("app_ext_1", qihooPay.getAppExt1());
		bundle.putString("app_ext_2", qihooPay.getAppExt2());
		bundle.putString("app_order_id", qihooPay.getAppOrderId());
		bundle.putInt("function_code", functionCode);
		// 商品购买数量
		bundle.putInt("PRODUCT_COUNT", 1);
		// 当前用户所在的游服服务器标识
		bundle.putString("SERVER_ID", "1");
		// 当前用户所在的游服服务器名称
		bundle.putString("SERVER_NAME", qihooPay.getAppName());
		// 游戏币充值人民币的兑换率
		bundle.putInt("EXCHANGE_RATE", 10);
		// 游戏币名称
		bundle.putString("GAMEMONEY_NAME", "钻石");
		// 角色id
		bundle.putString("ROLE_ID", userId360);
		// 角色名称
		bundle.putString("ROLE_NAME", userName360);
		// 角色等级
		bundle.putInt("ROLE_GRADE", 0);
		// 游戏币余额
		bundle.putInt("ROLE_BALANCE", 0);
		// vip等级
		bundle.putString("ROLE_VIP", "0");
		// 所属帮派
		bundle.putString("ROLE_USERPARTY", userName360);
		
		Intent intent=new Intent(mContext, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	protected Intent getPayIntent(Context context,
			QihooPayInfo qihooPayInfo) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putBoolean("login_bg_transparent", true);
		bundle.putInt("function_code", 1025);
		bundle.putString("access_token", qihooPayInfo.getAccessToken());
		bundle
				.putString("qihoo_user_id", qihooPayInfo.getQihooUserId());
		bundle
				.putString("amount", qihooPayInfo.getMoneyAmount());
		bundle.putString("rate", qihooPayInfo.getExchangeRate());
		bundle
				.putString("product_name", qihooPayInfo.getProductName());
		bundle.putString("product_id", qihooPayInfo.getProductId());
		bundle.putString("notify_uri", qihooPayInfo.getNotifyUri());
		bundle.putString("app_name", qihooPayInfo.getAppName());
		bundle
				.putString("app_user_name", qihooPayInfo.getAppUserName());
		bundle.putString("app_ext_1", Tools.getDate());
		bundle.putString("app_ext_2", Tools.getDate());
		bundle.putString("app_user_id", qihooPayInfo.getAppUserId());
		bundle
				.putString("app_order_id", qihooPayInfo.getAppOrderId());
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
}
