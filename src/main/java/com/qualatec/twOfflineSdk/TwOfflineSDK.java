/*
 * Static entry point a game calls to start billing, log in, pay, exit and forward activity
 * lifecycle events to one shared TwOfflineSDKImpl instance obtained from SDKConfig. Most entry
 * points first register the game's callback in CallbackManager, then call the instance, often on
 * the UI thread. When the instance is null they report a failure code through CallbackManager
 * instead. init must run first: it loads the pay configuration through QualatecPayConfig and calls
 * doInit only after that sync finishes. Lifecycle hooks reuse or re-fetch the shared field and
 * only log any exception they hit.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.LoginTypeBean;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;

import java.util.List;

/**
 * 天宽计费调用类
 *
 */
public class TwOfflineSDK {

    /**
     * Set in onCreate and cleared in onDestroy; nothing else in this class reads it.
     */
    public static Activity mainActivity; //游戏的第一个activity
    /**
     * Shared instance assigned by init, onCreate, onStart and onResume; most public calls check it
     * for null before using it.
     */
    static TwOfflineSDKImpl twOfflineSDK;

    /**
     * 初始化
     *
     * @param context  上下文
     * @param callback 回调，由游戏自身定义
     */
    public static void init(final Activity context, final String appId, final TwOfflineCallback callback) {
        // The callback is registered before the lookup so that both failure paths below can report
        // through CallbackManager.
        CallbackManager.setInitCallBack(callback);
        // The stored game context is read back later by getDeclareMsg and onDestroy.
        QualatecPayConfig.setGameContext(context);
        try {
            twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(context);
        } catch (Exception e) {
            LogUtils.w("初始化失败：" + e.getMessage());
            // If the lookup throws, the assignment never happens, and returning here skips parsing
            // and doInit even if the field still holds an instance from an earlier call.
            CallbackManager.onInitCallBack(4001, "");
            return;
        }

        if (twOfflineSDK != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // doInit is called only from syncFinished, so it runs after parsePayConfig
                    // reports completion, on the UI thread.
                    QualatecPayConfig.parsePayConfig(context, new SyncTwpayCallback() {
                        @Override
                        public void syncFinished() {
                            twOfflineSDK.doInit(context, appId, callback);
                        }
                    });
                }
            });
        } else {
            // The same 4001 code is reported when SDKConfig returns null instead of throwing.
            CallbackManager.onInitCallBack(4001, "");
        }
    }

    /**
     * 登录计费
     *
     * @param context       上下文
     * @param loginCallback 回调，由游戏自身定义
     */
    public static void login(Activity context, TwOfflineCallback loginCallback) {
        // Unlike the pay methods, login calls the instance on the caller's thread, without posting
        // to the UI thread.
        CallbackManager.setLoginCallBack(loginCallback);
        if (twOfflineSDK != null) {
            twOfflineSDK.loginQualatec(context);
        } else {
            // Code 3001 with three empty strings tells the login callback that no instance is
            // available.
            CallbackManager.onLoginCallBack(3001, "", "", "");
        }
    }

    /**
     * 单微支付个数
     *
     * @param payCode     计费点
     * @param orderNumber 订单号
     * @param activity    上下文
     * @param callback    回调，由游戏自身定义
     */
    public static void pay(final String payCode, final String orderNumber, final Activity activity, final TwOfflineCallback callback) {
        // The callback is set before the null check so the 1000 failure below reaches it.
        CallbackManager.setPayCallBack(callback);
        LogUtils.i("pay 支付开始 payCode：" + payCode + " orderNumber:" + orderNumber);
        if (twOfflineSDK != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // doPay is posted to the UI thread, so pay returns before payment starts and
                    // the result arrives only through the callback.
                    twOfflineSDK.doPay(payCode, orderNumber, activity);
                }
            });
        } else {
            // The order number fills two positions of the failure report.
            CallbackManager.onPayCallBack(1000, "参数错误", orderNumber, orderNumber, "");
        }
    }

    /**
     * 单微支付个数
     *
     * @param payCode     计费点
     * @param orderNumber 订单号
     * @param gameBak     游戏备注
     * @param activity    上下文
     * @param callback    回调，由游戏自身定义
     */
    public static void pay(final String payCode, final String orderNumber, final String gameBak, final Activity activity, final TwOfflineCallback callback) {
        CallbackManager.setPayCallBack(callback);
        LogUtils.i("pay支付开始 payCode：" + payCode + " orderNumber:" + orderNumber + " gameBak:" + gameBak);
        // The note is stored in QualatecPayConfig, not passed to doPay, and it is stored even when
        // the instance is null.
        QualatecPayConfig.setGameBak(gameBak);
        if (twOfflineSDK != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    twOfflineSDK.doPay(payCode, orderNumber, activity);
                }
            });
        } else {
            CallbackManager.onPayCallBack(1000, "参数错误", orderNumber, orderNumber, "");
        }
    }

    /**
     * Same flow as the pay overload that takes gameBak, but it calls doOrder on the instance.
     */
    public static void order(final String payCode, final String orderNumber, final String gameBak, final Activity activity, final TwOfflineCallback callback) {
        CallbackManager.setPayCallBack(callback);
        LogUtils.i("order支付开始 payCode：" + payCode + " orderNumber:" + orderNumber + " gameBak:" + gameBak);
        QualatecPayConfig.setGameBak(gameBak);
        if (twOfflineSDK != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    twOfflineSDK.doOrder(payCode, orderNumber, activity);
                }
            });
        } else {
            CallbackManager.onPayCallBack(1000, "参数错误", orderNumber, orderNumber, "");
        }
    }


    /**
     * exit runs on the UI thread; with no instance, the exit callback receives 5000 at once.
     */
    public static void destory(final Activity context, TwOfflineCallback callback) {
        CallbackManager.setExitCallBack(callback);
        if (twOfflineSDK != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    twOfflineSDK.exit(context);
                }
            });
        } else {
            CallbackManager.onExitCallBack(5000);
        }
    }

    /**
     * The instance is fetched again before forwarding; if the fetch throws, the previous field
     * value is kept and used.
     */
    public static void onResume(Activity activity) {
        LogUtils.i("TwOfflineSDK mainActivity onResume");
        try {
            twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(activity);
        } catch (Exception e) {
            LogUtils.w("onResume失败：" + e.getMessage());
        }

        try {
            // A null instance makes this call throw; the exception is caught and only logged.
            twOfflineSDK.onResume(activity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    /**
     * onPause, like onStop, onRestart, onActivityResult and onNewIntent, uses the field as it
     * stands, without fetching it again.
     */
    public static void onPause(Activity activity) {
        LogUtils.i("TwOfflineSDK mainActivity onPause");
        try {
            twOfflineSDK.onPause(activity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    public static void onStop(Activity activity) {
        LogUtils.i("TwOfflineSDK mainActivity onStop");
        try {
            twOfflineSDK.onStop(activity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    public static void onDestroy(Activity activity) {
        LogUtils.i("TwOfflineSDK mainActivity onDestroy");
        try {
            // Cleared first, so it is null even if a later step in this block throws.
            mainActivity = null;
            twOfflineSDK.onDestroy(activity);
            // getGameContext is cast to Activity for getMultiPayDialog; if onDestroy above throws,
            // this dismissal is skipped.
            TwMultiPayDialog.getMultiPayDialog((Activity) QualatecPayConfig.getGameContext()).dismissDialog();
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    public static void onRestart(Activity activity) {
        LogUtils.i("TwOfflineSDK mainActivity onRestart");
        try {
            twOfflineSDK.onRestart(activity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    public static void onStart(Activity activity) {
        LogUtils.i("TwOfflineSDK mainActivity onStart");
        try {
            // Same fetch-then-forward pattern as onResume.
            twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(activity);
        } catch (Exception e) {
            LogUtils.w("onResume失败：" + e.getMessage());
        }

        try {
            twOfflineSDK.onStart(activity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    public static void onCreate(Activity activity) {
        try {
            twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(activity);
        } catch (Exception e) {
            LogUtils.w("onCreate failed：" + e.getMessage());
        }

        try {
            // Set even when the fetch above failed.
            mainActivity = activity;
            LogUtils.i("TwOfflineSDK mainActivity onCreate");
            twOfflineSDK.onCreate(activity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.i("TwOfflineSDK mainActivity onActivityResult");
        try {
            twOfflineSDK.onActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    public static void onNewIntent(Intent intent) {
        LogUtils.i("TwOfflineSDK mainActivity onNewIntent");
        try {
            twOfflineSDK.onNewIntent(intent);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    public static String getDeclareMsg() {
        // Uses the context stored by init rather than a parameter; returns an empty string when no
        // instance exists.
        return twOfflineSDK != null ? twOfflineSDK.getDeclareMsg(QualatecPayConfig.getGameContext()) : "";
    }


    public static Goods getGoodsById(String payCode) {
        Goods goods = null;
        try {
            // Reads goods straight from QualatecPayConfig, so it does not depend on the instance;
            // returns null if the lookup throws.
            goods = QualatecPayConfig.getPayGood(payCode);
        } catch (Exception e) {
            LogUtils.w("TwOfflineSDK", "do getGoodsById catched exception " + (e == null ? "" : e.getMessage()));
        }
        return goods;
    }

    public static void loginWithoutUI(final Activity context, TwOfflineCallback loginCallback, final int loginType) {
        CallbackManager.setLoginCallBack(loginCallback);
        if (twOfflineSDK != null) {
            // The callback is both registered in CallbackManager and passed directly to
            // doLoginWithoutUI.
            twOfflineSDK.doLoginWithoutUI(context, loginCallback, loginType);
        }else{
            LogUtils.w("loginWithoutUI failed");
            CallbackManager.onLoginCallBack(3001, "", "", "");
        }
    }

    public static List<LoginTypeBean> getLoginTypeList() {
        if (twOfflineSDK != null) {
            return twOfflineSDK.getLoginTypeList();
        } else {
            LogUtils.w("getLoginTypeList return null");
            // Callers get null, not an empty list, when no instance exists.
            return null;
        }
    }

    public static void set(String key, String value, TwStorageSetCallBack callback){
        try{
            // Storage goes through static methods on TwOfflineSDKImpl, so it does not need init;
            // any exception becomes error 1005 for this key.
            TwOfflineSDKImpl.set(key,value,callback);
        }catch (Exception e) {
            LogUtils.e("TwOfflineSDK", "do set catched exception " + (e == null ? "" : e.getMessage()));
            callback.onError(key,1005);
        }
    }

    public static void get(String keyName , TwStorageGetCallBack callback){
        try{
            TwOfflineSDKImpl.get(keyName, callback);
        }catch (Exception e) {
            LogUtils.e("TwOfflineSDK", "do get catched exception " + (e == null ? "" : e.getMessage()));
            // get reports failures with the same 1005 code as set.
            callback.onError(keyName, 1005);
        }
    }
	
    public static void redeemCode(String code, TwRedeemCallback callback) {
        try {
            // Any exception is reported to the callback as 10061 with the message "Unknown".
            TwOfflineSDKImpl.redeemCode(code, callback);
        } catch (Exception e) {
            LogUtils.e("TwOfflineSDK", "do redeemCode catched exception " + (e == null ? "" : e.getMessage()));
            callback.onError(10061, "Unknown");
        }
    }
    /**
     * 得到当前运营商计费方式
     * @return 运营商计费方式，未知时返回unknown
     */
    public static String getCarrierPayType(){
        try {
            // Three cases return "unknown": a null pay way, a null id, or any exception in this
            // chain.
            PayWay payWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
            if(payWay == null || payWay.getId() == null){
        	    return "unknown";
            }else{
        	    LogUtils.i("getCarrierPayType:" + payWay.getId());
        	    return payWay.getId();
            }
        }catch (Exception e){
            LogUtils.e("do getCarrierPayType catched exception " + (e== null ? "" : e.getMessage()));
        }
        return "unknown";
    }
    
    /**
     * 得到渠道ID
     * @return 如果计费点未配置则返回unknown
     */
    public static String getChannelId(){
        try {
            // Only a null channel id maps to "unknown"; any other value is logged and returned.
            String channelId = QualatecPayConfig.getPayConfig().getChannelsId();
            if(channelId == null){
        	    return "unknown";
            }else{
        	    LogUtils.i("getChannelId:" + channelId);
        	    return channelId;
            }
        }catch (Exception e){
            LogUtils.e("do getChannelId catched exception " + (e== null ? "" : e.getMessage()));
        }
        return "unknown";
    }
    
    public static boolean isPayWayOpened(String payCode, String payType){
    	// Returns false when no instance exists.
    	if(twOfflineSDK!=null){
     		  return twOfflineSDK.isPayWayOpened(payCode, payType);
     	}else{
     		return false;
     	}
    }
    
    /**
     * 指定支付方式
     * 
     * @param payCode
     *            计费点
     * @param orderNumber
     *            订单号
     * @param activity
     *            上下文
     * @param payType
     *            支付类型
     * @param callback
     *            回调，由游戏自身定义
     */
     public static void pay(final String payCode, final String orderNumber, final Activity activity,final String payType,final TwOfflineCallback callback) {
      	CallbackManager.setPayCallBack(callback);
      	LogUtils.i("支付开始 payCode：" + payCode + " orderNumber:" + orderNumber);
      	if (twOfflineSDK != null) {
     		activity.runOnUiThread(new Runnable() {
     			@Override
     			public void run() {
     				// This overload passes the chosen payType to the four-argument doPay; the
     				// failure path matches the other pay methods.
     				twOfflineSDK.doPay(payCode, orderNumber, activity, payType);
     			}
     		});
     	 } else {
     		CallbackManager.onPayCallBack(1000, "参数错误",
     				orderNumber, orderNumber, "");
     	}
    }
}
