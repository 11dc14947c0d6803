/*
 * Routes each SDK call from the game to a single channel implementation of PayInterFace, whose
 * class name is read from an assets file and which load creates lazily. Each operation calls load
 * and then delegates. Any exception is logged, and operations that take a callback also report
 * their exception code through CallBackUtil, while lifecycle hooks only log. initSDK should run
 * first because it stores AppId, sets the server URL, loads app settings and reads the repay
 * switch. The static ISPAYOK flag blocks another pay until it is set back to true, unless repay is
 * enabled.
 */
package com.tw.FenreVex;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.bean.TagBean;
import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.FenreVex.net.ServerPath;
import com.tw.FenreVex.tools.CallBackUtil;
import com.tw.FenreVex.tools.SendUserInfoUtil;
import com.tw.FenreVex.tools.Tools;

public class TwOnlineSDK {

	/**
	 * This one instance is shared by every static method. load creates it once, and nothing in
	 * this class replaces it.
	 */
	private static PayInterFace payInterFace;
	
	/**
	 * Each pay that gets past the guard sets this to false. Within this class only initSDK sets it
	 * back to true, but it is public, so other code can too.
	 */
	public static boolean ISPAYOK = true;
	
	/**
	 * When true, pay skips the in-progress check entirely.
	 */
	private static boolean REPAYSWITCH = false;
	
	/**
	 * Stays null until initSDK stores it. sendUserInfo passes it on to the channel and to
	 * SendUserInfoUtil.
	 */
	private static String AppId;
	
	/**
	 * 加载类
	 * @param context
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	private static void load(Context context) throws Exception {
		
		// The null check means only the first successful call builds the instance, and later calls
		// reuse it.
		if(payInterFace == null) {
			
			String className = Tools.getChannelFromAssets(context, "twonlinepay.xml");
			Class<PayInterFace> channelClass = (Class<PayInterFace>) Class.forName(className);
			// Any failure here propagates to the calling method's catch block: a missing class, no
			// accessible no-arg constructor, or a class that is not a PayInterFace subtype.
			payInterFace = channelClass.newInstance();
		}
	}
	
	public static void initSDK(Context context, String appId, boolean isLandScape, TWCallback twCallback) {
		
		// Delegates with a null special callback.
		initSDK(context, appId, isLandScape, twCallback, null);
	}
	
	public static void initSDK(Context context, String appId, boolean isLandScape, TWCallback twCallback, ChannelSpecialCallback specialCallback) {
		
		try {
			
			Log.i("qualatec log", "call initsdk.");
			
			// The flag is set before load, so channelSpecialCallback accepts calls even when the
			// rest of this init then throws.
			TagBean.isLoadInit = true;
			
			// Clears any pending-payment lock left from an earlier session.
			ISPAYOK = true;

			load(context);
			
			TwOnlineSDK.AppId = appId;
			
			ServerPath.setUrl(context, "onlinePayUrl.xml");
			
			// App settings must load before the repay switch below is read from AppSetBean.
			Tools.getAppSetBean(context, appId);
			
			// Only the exact string "true" enables repay. Null, "TRUE" or any other value leaves
			// it off.
			if(AppSetBean.getRePaySwitch() != null && "true".equals(AppSetBean.getRePaySwitch())) {
				
				REPAYSWITCH = true;
				
			} else {
				
				REPAYSWITCH = false;
			}
			
			// The base PayInterFace drops specialCallback and calls the four-argument initSDK
			// unless the channel overrides this method.
			payInterFace.initSDK(context, appId, isLandScape, twCallback, specialCallback);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "init sdk error.");
			
			e.printStackTrace();
			
			// Init failures report the exception code with null data.
			CallBackUtil.initCallBack(ResultCode.InitTwSDKException, null, twCallback);
		}
	}
	
	public static void channelSpecialCallback(Context context, ChannelSpecialCallback specialCallback) {
		
		try {
			
			// Without a prior initSDK this only logs an error and never loads or calls the
			// channel.
			if(!TagBean.isLoadInit) {
				
				Log.e("qualatec log", "'TwOnlineSDK.channelSpecialCallback' must be load after init.");
				
			} else {
				
				load(context);
				
				payInterFace.channelSpecialCallback(context, specialCallback);
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	public static void loginSDK(Context context, TWCallback twCallback) {
		
		try {
			
			load(context);
			
			payInterFace.loginSDK(context, twCallback);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "login sdk error.");
			
			e.printStackTrace();
			
			CallBackUtil.loginCallBack(ResultCode.LoginTwSDKException, null, null, null, null, twCallback);
		}
	}
	
	public static boolean existSendUserInfo() {
		
		// The exist queries do not call load, so each returns false until some other method has
		// created the implementation.
		return payInterFace != null && payInterFace.existSendUserInfo();
	}
	
	public static void sendUserInfo(Context context, Intent intent,	TWCallback twCallback) {
		
		try{
			
			load(context);
			
			payInterFace.setAppId(AppId);
			
			SendUserInfoUtil sendUserInfoUtil=new SendUserInfoUtil();
			
			// The user info is sent only when CheckRoleInfo accepts it. A failure anywhere in this
			// block is only logged and does not stop the block below.
			if(sendUserInfoUtil.CheckRoleInfo(context, intent, twCallback)){
				
				sendUserInfoUtil.SendUserInfo(context, intent, AppId, PayInterFace.userId);
			}
		
		} catch (Exception e) {
				
			Log.e("qualatec log", "sendUserInfo error.");
				
			e.printStackTrace();
		}
		
		try {
			
			// This runs even when the role check fails. If load threw above, payInterFace is still
			// null, so this throws and the exception code is reported.
			payInterFace.sendUserInfo(context, intent, twCallback);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "sendUserInfo error.");
			
			e.printStackTrace();
			
			CallBackUtil.sendUserInfoCallBack(ResultCode.SendUserInfoTwSDKException, twCallback);
		}
	}
	
	public static boolean existUserCenter() {

		return payInterFace != null && payInterFace.existUserCenter();
	}

	public static void openUserCenter(Context context,	TWCallback twCallback) {
		
		try {
			
			load(context);
			
			payInterFace.openUserCenter(context, twCallback);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "openUserCenter error.");
			
			e.printStackTrace();
			
			CallBackUtil.openUserCenterCallBack(ResultCode.OpenUserCenterException, twCallback);
		}
	}
	
	public static boolean existBbs() {
		
		return payInterFace != null && payInterFace.existBbs();
	}
	
	public static void openBbs(Context context, TWCallback twCallback) {
		
		try {
			
			load(context);
			payInterFace.openBbs(context, twCallback);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "openBbs error.");
			
			e.printStackTrace();
			
			CallBackUtil.openBbsCallBack(ResultCode.OpenBbsException, twCallback);
		}
	}
	
	public static boolean existFloatingWindow() {
		
		return payInterFace != null && payInterFace.existFloatingWindow();
	}
	
	public static void openFloatingWindow(Context context, TWCallback twCallback) {
		
		try {
			
			load(context);
			payInterFace.openFloatingWindow(context, twCallback);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "openFloatingWindow error.");
			
			e.printStackTrace();
			
			CallBackUtil.openFloatCallBack(ResultCode.OpenFloatingWindowException, twCallback);
		}
	}
	
	public static void pay(Context context, Intent intent, TWCallback twCallback) {
		
		try {
			
			// Example: with repay off and a payment pending, the result is a toast and no
			// callback. With repay on, every call proceeds.
			if(!REPAYSWITCH && !ISPAYOK) {
				
				Tools.showToast(context, "请等待上笔订单支付完成");
				
			} else {
				
				// The flag is cleared before load, so if load or the channel pay throws, it stays
				// false. With repay off, later pays are then blocked until initSDK runs.
				ISPAYOK = false;

				load(context);
				payInterFace.pay(context, intent, twCallback);
			}
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "pay error.");
			
			e.printStackTrace();
			
			// The order fields are reported as null.
			CallBackUtil.payCallBack(ResultCode.PayTwSDKException, null, null, null, twCallback);
		}
	}
	
	public static void checkAppVersion(Context context, String versionName, TWCallback twCallback) {
		
		try {
			
			load(context);;
			// The base implementation reports NoNewVersionApp without any check unless the channel
			// overrides it.
			payInterFace.checkAppVersionByChannel(context, twCallback);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "checkAppVersion error.");
			
			e.printStackTrace();
			
			CallBackUtil.checkAppVersionCallBack(ResultCode.CheckAppVersionException, twCallback);
		}
	}

	public static void updateApp(Context context, TWCallback twCallback) {
		
		try {
			
			load(context);
			// The base implementation reports UpdateAppSuccess without doing anything unless the
			// channel overrides it.
			payInterFace.updateApp(context, twCallback);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "updateApp error.");
			
			e.printStackTrace();
			
			CallBackUtil.updateAppCallBack(ResultCode.UpdateAppException, twCallback);
		}
	}
	
	public static void redeemGiftPack(Context context, Intent intent, TWCallback twCallback) {
		
		try{
			
			load(context);
			// The base implementation reports RedeemSuccess without doing anything unless the
			// channel overrides it.
			payInterFace.redeemGiftPack(context, intent, twCallback);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "redeemGiftPack error.");
			
			e.printStackTrace();
			
			CallBackUtil.redeemGiftPackCallBack(ResultCode.RedeemException, twCallback);
		}
	}
	
	public static boolean existLogoutAccount() {
		
		return payInterFace != null && payInterFace.existLogoutAccount();
	}
	
	public static void logoutAccount(Context context, TWCallback twCallback) {
		
		try{
			
			load(context);
			payInterFace.logoutAccount(context, twCallback);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "logoutAccount error.");
			
			e.printStackTrace();
			
			CallBackUtil.logoutCallBack(ResultCode.LogoutTwSDKException, twCallback);
		}
	}
	
	public static boolean existDestroySDKWindow() {
		
		return payInterFace != null && payInterFace.existDestroySDKWindow();
	}
	
	public static void destroySDK(Context context, TWCallback twCallback) {
		
		try {
			
			load(context);
			payInterFace.destroySDK(context, twCallback);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "destroySDK error.");
			e.printStackTrace();
			// Destroy failures report DestroySdkException through the callback.
			CallBackUtil.destroyCallBack(ResultCode.DestroySdkException, twCallback);
		}
	}
	
	public static void onCreate(Context context) {

		try {
			
			load(context);
			// Lifecycle hooks also call load, so a hook can create the channel instance before
			// initSDK runs. Their failures are only logged, with no callback.
			payInterFace.onCreate(context);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "onCreate error.");
			e.printStackTrace();
		}
	}

	public static void onPause(Context context) {

		try {
			
			load(context);
			payInterFace.onPause(context);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "onPause error.");
			e.printStackTrace();
		}
	}

	public static void onResume(Context context) {

		try {
			
			load(context);
			payInterFace.onResume(context);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "onResume error.");
			e.printStackTrace();
		}
	}

	public static void onStop(Context context) {

		try {
			
			load(context);
			payInterFace.onStop(context);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "onStop error.");
			
			e.printStackTrace();
		}
	}

	public static void onDestroy(Context context) {

		try {
			
			load(context);
			payInterFace.onDestroy(context);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "onDestroy error.");
			
			e.printStackTrace();
		}
	}

	public static void onStart(Context context) {

		try {
			
			load(context);
			payInterFace.onStart(context);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "onStart error.");
			
			e.printStackTrace();
		}
	}

	public static void onRestart(Context context) {

		try {
			
			load(context);
			payInterFace.onRestart(context);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "onRestart error.");
			
			e.printStackTrace();
		}
	}
	
	public static void onNewIntent(Context context, Intent intent) {
		
		try {
			
			load(context);
			payInterFace.onNewIntent(context, intent);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "onNewIntent error.");
			
			e.printStackTrace();
		}
	}
	
	public static void onActivityResult(Context context,
			int requestCode, int resultCode, Intent data) {
		
		try {
			
			load(context);
			// Passes requestCode, resultCode and data straight through; the base implementation
			// ignores them.
			payInterFace.onActivityResult(context, requestCode, resultCode, data);
			
		} catch (Exception e) {
			
			Log.e("qualatec log", "onActivityResult error.");
			
			e.printStackTrace();
		}
	}
}
