package com.tw.FenreVex;

import android.content.Context;
import android.content.Intent;

import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.FenreVex.tools.CallBackUtil;

/**
 * Base class for one channel's adapter. TwOnlineSDK creates the subclass by reflection through
 * Class.newInstance, so a subclass needs an accessible no-argument constructor.
 */
public abstract class PayInterFace {

	/**
	 * Static, so one value is shared by every adapter. TwOnlineSDK.sendUserInfo passes it to the
	 * server report.
	 */
	public static String userId;
	private String appId;
	
	/**
	 * TwOnlineSDK.sendUserInfo calls this before every role-info send, with the appId stored by
	 * its initSDK (null before that).
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	/**
	 * 初始化SDK
	 * @param context
	 * @param appId
	 * @param isLandScape 是否横屏
	 * @param twCallback
	 */
	public abstract void initSDK(Context context, String appId, boolean isLandScape, TWCallback twCallback);
	
	/**
	 * 初始化SDK,特殊回调
	 * @param context
	 * @param appId
	 * @param isLandScape 是否横屏
	 * @param twCallback
	 * @param specialCallback
	 */
	public void initSDK(Context context, String appId, boolean isLandScape, TWCallback twCallback, ChannelSpecialCallback specialCallback) {
		
		// By default the special callback is dropped and the four-argument initSDK runs. A channel
		// that needs the callback overrides this overload.
		initSDK(context, appId, isLandScape, twCallback);
	}
	
	/**
	 * No-op by default. It is only reached after TwOnlineSDK.initSDK has been called.
	 */
	public void channelSpecialCallback(Context context, ChannelSpecialCallback specialCallback) {
		
	}
	
	/**
	 * 登录SDK
	 * @param context
	 * @param twCallback
	 */
	public abstract void loginSDK(Context context,	TWCallback twCallback);
	
	/**
	 * 是否可以发送用户信息
	 * @return
	 */
	public boolean existSendUserInfo() {
		
		// Defaults to true, so TwOnlineSDK.existSendUserInfo reports support once an adapter is
		// loaded.
		return true;
	}
	
	/**
	 * 发送用户信息
	 * @param context
	 * @param intent
	 * @param twCallback
	 */
	public void sendUserInfo(Context context, Intent intent, TWCallback twCallback) {
		
	}
	
	/**
	 * 是否支持用户中心
	 * @return
	 */
	public abstract boolean existUserCenter();
	
	/**
	 * 打开用户中心
	 * @param context
	 * @param twCallback
	 */
	public abstract void openUserCenter(Context context, TWCallback twCallback);
	
	/**
	 * 是否支持论坛
	 * @return
	 */
	public abstract boolean existBbs();
	
	/**
	 * 打开论坛
	 * @param context
	 * @param twCallback
	 */
	public abstract void openBbs(Context context, TWCallback twCallback);
	
	/**
	 * 是否支持悬浮窗
	 * @return
	 */
	public abstract boolean existFloatingWindow();
	
	/**
	 * 打开悬浮窗
	 * @param context
	 * @param twCallback
	 */
	public abstract void openFloatingWindow(Context context, TWCallback twCallback);
	
	/**
	 * 发起支付
	 * @param context
	 * @param intent
	 * @param twCallback
	 */
	public abstract void pay(Context context, Intent intent, TWCallback twCallback);
	
	/**
	 * 兑换礼包
	 */
	public void redeemGiftPack(Context context, Intent intent, TWCallback twCallback) {
		
		// Default reports RedeemSuccess at once without contacting anything. Channels with real
		// redemption override this.
		CallBackUtil.redeemGiftPackCallBack(ResultCode.RedeemSuccess, twCallback);
	}
	
	/**
	 * 检测app版本
	 * @param context
	 * @param twCallback
	 */
	public void checkAppVersionByChannel(Context context, TWCallback twCallback) {
		
		// Default always reports NoNewVersionApp, so no channel update is ever offered.
		CallBackUtil.checkAppVersionCallBack(ResultCode.NoNewVersionApp, twCallback);
	}
	
	/**
	 * 更新app
	 * @param context
	 * @param twCallback
	 */
	public void updateApp(Context context, TWCallback twCallback) {
		
		// Default reports UpdateAppSuccess without updating.
		CallBackUtil.updateAppCallBack(ResultCode.UpdateAppSuccess, twCallback);
	}
	
	/**
	 * Activity forwarding hooks. They are no-ops unless a channel overrides them.
	 */
	public void onNewIntent(Context context, Intent intent) {
		
	}
	
	public void onActivityResult(Context context, int requestCode,
			int resultCode, Intent data) {
		
	}
	
	/**
	 * 是否支持注销
	 * @return
	 */
	public abstract boolean existLogoutAccount();
	
	/**
	 * 注销
	 * @param context
	 * @param twCallback
	 */
	public abstract void logoutAccount(Context context, TWCallback twCallback);
	
	/**
	 * 是否支持额外销毁悬浮窗
	 * @return
	 */
	public abstract boolean existDestroySDKWindow();
	
	/**
	 * 销毁SDK
	 * @param context
	 * @param twCallback
	 */
	public abstract void destroySDK(Context context, TWCallback twCallback);
	
	/**
	 * Activity lifecycle forwarded by TwOnlineSDK. Each channel must implement all seven, even as
	 * empty bodies.
	 */
	public abstract void onCreate(Context context);
	
	public abstract void onPause(Context context);
	
	public abstract void onResume(Context context);
	
	public abstract void onStop(Context context);
	
	public abstract void onDestroy(Context context);
	
	public abstract void onStart(Context context);
	
	public abstract void onRestart(Context context);
}
