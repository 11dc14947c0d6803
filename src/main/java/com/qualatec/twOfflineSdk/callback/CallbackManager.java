package com.qualatec.twOfflineSdk.callback;

import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.tw.FenreVex.EventCode;

/**
 * 保存游戏的回调，并把结果以json返回给游戏
 */
public class CallbackManager {

	/** 支付进行中时对新支付的拒绝，不结束正在进行的支付 */
	private static final String PAYING_MSG = "支付正在进行中";

	private static TwOfflineCallback initCallBack;
	private static TwOfflineCallback loginCallBack;
	private static TwOfflineCallback payCallBack;
	private static TwOfflineCallback exitCallBack;

	public static void setInitCallBack(TwOfflineCallback callback) {
		initCallBack = callback;
	}

	public static void setLoginCallBack(TwOfflineCallback callback) {
		loginCallBack = callback;
	}

	public static void setPayCallBack(TwOfflineCallback callback) {
		payCallBack = callback;
	}

	public static void setExitCallBack(TwOfflineCallback callback) {
		exitCallBack = callback;
	}

	public static void onInitCallBack(int code, String channelId) {
		InitResultBean bean = new InitResultBean();
		bean.code = code;
		bean.channelId = channelId;
		send(initCallBack, EventCode.INIT_EVENT_CODE, bean);
	}

	public static void onLoginCallBack(int code, String userId, String userName, String sessionId) {
		LoginResultBean bean = new LoginResultBean();
		bean.code = code;
		bean.userId = userId;
		bean.userName = userName;
		bean.sessionId = sessionId;
		send(loginCallBack, EventCode.LOGIN_EVENT_CODE, bean);
	}

	/**
	 * 支付结果：结束当前支付并记录计费日志
	 */
	public static void onPayCallBack(int code, String msg, String orderNumber, String orderId, String realPrice) {
		if (!PAYING_MSG.equals(msg)) {
			QualatecPayConfig.setPaying(false);
			recordPay(code, orderNumber, realPrice);
		}
		PayResultBean bean = new PayResultBean();
		bean.code = code;
		bean.msg = msg;
		bean.orderId = orderId;
		bean.realPrice = realPrice;
		send(payCallBack, EventCode.PAY_EVENT_CODE, bean);
	}

	public static void onExitCallBack(int code) {
		ExitResultBean bean = new ExitResultBean();
		bean.code = code;
		send(exitCallBack, EventCode.DESTORY_SDK_EVENT_CODE, bean);
	}

	private static void recordPay(int code, String orderNumber, String realPrice) {
		try {
			TwOfflineSDKImpl sdk = SDKConfig.getTwOfflineSDKInstance(QualatecPayConfig.getGameContext());
			if (sdk.getCurPayWay() != null && sdk.getCurPayGood() != null) {
				new RecordManager(QualatecPayConfig.getGameContext()).addPayRecord(String.valueOf(code),
						sdk.getCurPayWay(), sdk.getCurPayGood(), orderNumber, realPrice);
				sdk.setCurPayWay(null);
				sdk.setCurPayGood(null);
			}
		} catch (Exception e) {
			LogUtils.w("支付记录失败:" + e.getMessage());
		}
	}

	private static void send(TwOfflineCallback callback, int eventCode, Object bean) {
		String json = Tools.ToJson(bean);
		LogUtils.i("callback " + eventCode + ":" + json);
		if (callback != null) {
			callback.onResponse(eventCode, json);
		}
	}
}
