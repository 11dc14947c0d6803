package com.tw.FenreVex.tools;

import com.tw.FenreVex.EventCode;
import com.tw.FenreVex.TwOnlineSDK;
import com.tw.FenreVex.bean.CodeResultBean;
import com.tw.FenreVex.bean.InitResultBean;
import com.tw.FenreVex.bean.LoginResultBean;
import com.tw.FenreVex.bean.PayResultBean;
import com.tw.FenreVex.callback.TWCallback;

/**
 * 把渠道结果以json交给游戏的回调
 */
public class CallBackUtil {

	public static void initCallBack(String code, String channelId, TWCallback twCallback) {
		InitResultBean bean = new InitResultBean();
		bean.code = code;
		bean.channelId = channelId;
		send(EventCode.INIT_EVENT_CODE, bean, twCallback);
	}

	public static void loginCallBack(String code, String userId, String channelId, String sessionId, String userName,
			TWCallback twCallback) {
		LoginResultBean bean = new LoginResultBean();
		bean.code = code;
		bean.userId = userId;
		bean.channelId = channelId;
		bean.sessionId = sessionId;
		bean.userName = userName;
		send(EventCode.LOGIN_EVENT_CODE, bean, twCallback);
	}

	/**
	 * 支付结束，允许下一次支付
	 */
	public static void payCallBack(String code, String userId, String channelId, String orderId, TWCallback twCallback) {
		TwOnlineSDK.ISPAYOK = true;
		PayResultBean bean = new PayResultBean();
		bean.code = code;
		bean.userId = userId;
		bean.channelId = channelId;
		bean.orderId = orderId;
		send(EventCode.PAY_EVENT_CODE, bean, twCallback);
	}

	public static void destroyCallBack(String code, TWCallback twCallback) {
		sendCode(EventCode.DESTORY_SDK_EVENT_CODE, code, twCallback);
	}

	public static void sendUserInfoCallBack(String code, TWCallback twCallback) {
		sendCode(EventCode.SEND_USERMSG_EVENT_CODE, code, twCallback);
	}

	public static void openUserCenterCallBack(String code, TWCallback twCallback) {
		sendCode(EventCode.OPEN_USERCENTER_EVENT_CODE, code, twCallback);
	}

	public static void openBbsCallBack(String code, TWCallback twCallback) {
		sendCode(EventCode.OPEN_BBS_EVENT_CODE, code, twCallback);
	}

	public static void openFloatCallBack(String code, TWCallback twCallback) {
		sendCode(EventCode.OPEN_FLOAT_EVENT_CODE, code, twCallback);
	}

	public static void logoutCallBack(String code, TWCallback twCallback) {
		sendCode(EventCode.LOGOUT_ACCOUNT_EVENT_CODE, code, twCallback);
	}

	public static void checkAppVersionCallBack(String code, TWCallback twCallback) {
		sendCode(EventCode.CHECKVERSION_EVENT_CODE, code, twCallback);
	}

	public static void updateAppCallBack(String code, TWCallback twCallback) {
		sendCode(EventCode.UPDATEAPP_EVENT_CODE, code, twCallback);
	}

	public static void redeemGiftPackCallBack(String code, TWCallback twCallback) {
		sendCode(EventCode.REDEEMGIFTPACK, code, twCallback);
	}

	private static void sendCode(int eventCode, String code, TWCallback twCallback) {
		CodeResultBean bean = new CodeResultBean();
		bean.code = code;
		send(eventCode, bean, twCallback);
	}

	private static void send(int eventCode, Object bean, TWCallback twCallback) {
		if (twCallback != null) {
			twCallback.responseData(eventCode, Tools.ToJson(bean));
		}
	}
}
