/*
 * Handles carrier billing by driving the YJPay SDK: init starts the SDK, and carrierPay starts it
 * lazily if needed, then requests payment for the fee code and turns the SDK's result code into a
 * CallbackManager pay callback. A static flag shared by both paths records that a start succeeded.
 * Exit goes through EgamePay's exit listener and reports the user's choice through
 * CallbackManager, falling back to the base class exit if that call throws. Application and
 * activity lifecycle hooks are left empty.
 */
package com.qualatec.twOfflineSdk.carrier.egame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.yj.YJPay;
import com.yj.pay.IInitCallback;
import com.yj.pay.IPayListener;

/**
 * ClassName  EgameManager
 * Description 电信 eGame SDK 支付
 */
public class EgameManager extends TwOfflineSDKImpl {

    /**
     * Shared by every instance; set as soon as YJPay.init returns without throwing, whatever code
     * its callback reports.
     */
    private static boolean isInit = false;

    /**
     * Nothing is prepared at application start; the SDK is started in init or lazily by
     * carrierPay.
     */
    @Override
    public void launch(Application application) {

    }

    @Override
    public void init(Activity activity, String appId) {
        try {
            // The callback only logs the code it receives; appId is not passed to the SDK.
            YJPay.init(activity, new IInitCallback() {
                @Override
                public void onInitResult(int code, String message) {
                    LogUtils.i("YJSdk Init finished:" + code);
                }
            });
            // Set only if YJPay.init did not throw; after an exception the flag stays false, so
            // carrierPay will try the start again.
            isInit = true;
            LogUtils.i("YJSdk Init Success!");

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("YJSdk Init Fauil!" + e.getMessage());
        }
    }

    @Override
    public void carrierPay(final PayWay payWay, final String orderNumber, final Activity activity) {
        LogUtils.i("EgamePay 开始支付 :"+payWay.getFeeCode());
        try {
            // 订单号不超过16位时作为透传参数
            String params="";
            // Example: an 8-character order number is passed through as is, while a 20-character
            // one leaves params empty; either way the full order number still goes to every
            // callback.
            if (orderNumber.length()<=16){
                params=orderNumber;
            }

            // Captured as a final local so the listener can report it with the result.
            final String price=payWay.getRealPrice();
            // Lazy start for when init was never called or threw; the pay activity is used to
            // start the SDK.
            if(!isInit){
                try {
                    YJPay.init(activity, new IInitCallback() {
                        @Override
                        public void onInitResult(int code, String message) {
                            LogUtils.i("YJSdk Init finished:" + code);
                        }
                    });
                    isInit = true;

                } catch (Exception e) {
                    LogUtils.i("YJSdk Init Fauil!" + e.getMessage());
                }
            }
            YJPay.pay(activity, payWay.getFeeCode(),
                    params,
                    new IPayListener() {
                        @Override
                        public void onPayResult(int resultCode, String billingIndex) {
                            LogUtils.i("咪咕支付resultCode:" + resultCode);
                            String result = "";
                            // Result mapping: 0 reports 9999 (success), 3 reports 2000
                            // (cancelled), and 1, 2, 4, 5, 6 or any other code report 1000; the
                            // order number is passed as both order arguments.
                            switch (resultCode) {
                                case 0:
                                    result = "购买道具：[" + billingIndex + "] 成功！";
                                    LogUtils.i("咪咕支付" + result);
                                    CallbackManager.onPayCallBack(9999, result,orderNumber,orderNumber,price);
                                    break;
                                case 1:
                                    result = "购买道具：[" + billingIndex + "] 失败！";
                                    LogUtils.i("咪咕支付" + result);
                                    CallbackManager.onPayCallBack(1000,result,orderNumber,orderNumber,price);
                                    break;
                                case 2:
                                    result = "购买道具：[" + billingIndex + "] 超时！";
                                    LogUtils.i("咪咕支付" + result);
                                    CallbackManager.onPayCallBack(1000,result,orderNumber,orderNumber,price);
                                    break;
                                case 3:
                                    result = "购买道具：[" + billingIndex + "] 取消！";
                                    LogUtils.i("咪咕支付" + result);
                                    CallbackManager.onPayCallBack(2000,result,orderNumber,orderNumber,price);
                                    break;
                                case 4:
                                    result = "购买道具：[" + billingIndex + "] 不存在！";
                                    LogUtils.i("咪咕支付" + result);
                                    CallbackManager.onPayCallBack(1000,result,orderNumber,orderNumber,price);
                                    break;
                                case 5:
                                    result = "购买道具：[" + billingIndex + "] 正在支付！";
                                    LogUtils.i("咪咕支付" + result);
                                    CallbackManager.onPayCallBack(1000,result,orderNumber,orderNumber,price);
                                    break;
                                case 6:
                                    result = "购买道具：[" + billingIndex + "] 计费点不存在！";
                                    LogUtils.i("咪咕支付" + result);
                                    CallbackManager.onPayCallBack(1000,result,orderNumber,orderNumber,price);
                                    break;
                                default:
                                    // An unlisted code keeps result as the empty string, so this
                                    // failure callback carries no message.
                                    CallbackManager.onPayCallBack(1000,result,orderNumber,orderNumber,price);
                                    break;
                            }

                        }
                    }
            );
        } catch (Exception e)
        {
            // Reached when anything inside the try throws, for example a null order number at the
            // length check, and reports a generic failure 1000. The fee code log runs before the
            // try, so a null payWay is not caught here.
            LogUtils.w("电信支付异常:" + e.getMessage());
            CallbackManager.onPayCallBack(1000,"支付失败",orderNumber,orderNumber,payWay.getRealPrice());
        }

    }

    @Override
    public void channelPay(PayWay payWay, String orderNumber, Activity activity) {
        // 电信 不管渠道支付
    }

    @Override
    public void exit(final Activity context) {
        try {
            // The listener reports 5000 from its exit callback and 5001 from cancel.
            EgamePay.exit(context, new EgameExitListener() {
                @Override
                public void exit() {
                    CallbackManager.onExitCallBack(5000);
                }

                @Override
                public void cancel() {
                    CallbackManager.onExitCallBack(5001);
                }
            });
        } catch (Exception e){
            // If EgamePay.exit throws, the base class exit handles the request instead.
            super.exit(context);
            LogUtils.w("电信退出异常:"+e.getMessage());
        }
    }

    /**
     * This and the following lifecycle hooks are empty; no events are forwarded to either SDK.
     */
    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

}
