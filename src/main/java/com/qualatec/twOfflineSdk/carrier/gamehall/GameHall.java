/*
 * Static helper that starts the YJPay SDK and requests payments with it, reporting each result
 * through CallbackManager. A static flag shared by doGameHallInit and doGameHallPay lets a payment
 * start the SDK itself if init was never called or threw. Exit does nothing.
 */
package com.qualatec.twOfflineSdk.carrier.gamehall;

import android.app.Activity;

import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.yj.YJPay;
import com.yj.pay.IInitCallback;
import com.yj.pay.IPayListener;

/**
 * 游戏大厅SDK，通过YJPay初始化与支付
 */
public class GameHall {

    /**
     * Private to this class and separate from the flag in EgameManager; set once YJPay.init
     * returns without throwing, whatever code its callback reports.
     */
    private static boolean isInit = false;

    /**
     * 初始化游戏大厅SDK
     */
    public static void doGameHallInit(Activity activity) {
        try {
            // The callback only logs the code; success is logged as soon as init returns.
            YJPay.init(activity, new IInitCallback() {
                @Override
                public void onInitResult(int code, String message) {
                    LogUtils.i("YJSdk Init finished:" + code);
                }
            });
            isInit = true;
            LogUtils.i("YJSdk Init Success!");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("YJSdk Init Fauil!" + e.getMessage());
        }
    }



    /**
     * Requests a payment for feeCode, reporting thirdOrderNumber as both order arguments and
     * echoing price back. Only the lazy init is wrapped in a try, so a null order number or a
     * throwing YJPay.pay propagates to the caller, where GameHallManager reports failure.
     */
    public static void doGameHallPay(final Activity activity, final String feeCode,final String thirdOrderNumber, final String price) {
        String params="";
        // The lazy start runs before the order number is read, so it happens even if that read
        // then throws.
        if (!isInit) {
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

        // 订单号不超过16位时作为透传参数
        if (thirdOrderNumber.length()<=16){
            // Example: a 16-character order number is passed to the SDK, while a 17-character one
            // is replaced by the empty string.
            params=thirdOrderNumber;
        }

        YJPay.pay(activity, feeCode, params , new IPayListener() {
            @Override
            public void onPayResult(int resultCode, String billingIndex) {
                LogUtils.i("咪咕支付resultCode:" + resultCode);
                String result = "";
                // 0 reports 9999, 3 reports 2000, and every other code, including unlisted ones,
                // reports 1000; the message is empty for unlisted codes.
                switch (resultCode) {
                    case 0:
                        result = "购买道具：[" + billingIndex + "] 成功！";
                        LogUtils.i("咪咕支付" + result);
                        CallbackManager.onPayCallBack(9999, result,thirdOrderNumber,thirdOrderNumber,price);
                        break;
                    case 1:
                        result = "购买道具：[" + billingIndex + "] 失败！";
                        LogUtils.i("咪咕支付" + result);
                        CallbackManager.onPayCallBack(1000,result,thirdOrderNumber,thirdOrderNumber,price);
                        break;
                    case 2:
                        result = "购买道具：[" + billingIndex + "] 超时！";
                        LogUtils.i("咪咕支付" + result);
                        CallbackManager.onPayCallBack(1000,result,thirdOrderNumber,thirdOrderNumber,price);
                        break;
                    case 3:
                        result = "购买道具：[" + billingIndex + "] 取消！";
                        LogUtils.i("咪咕支付" + result);
                        CallbackManager.onPayCallBack(2000,result,thirdOrderNumber,thirdOrderNumber,price);
                        break;
                    case 4:
                        result = "购买道具：[" + billingIndex + "] 不存在！";
                        LogUtils.i("咪咕支付" + result);
                        CallbackManager.onPayCallBack(1000,result,thirdOrderNumber,thirdOrderNumber,price);
                        break;
                    case 5:
                        result = "购买道具：[" + billingIndex + "] 正在支付！";
                        LogUtils.i("咪咕支付" + result);
                        CallbackManager.onPayCallBack(1000,result,thirdOrderNumber,thirdOrderNumber,price);
                        break;
                    case 6:
                        result = "购买道具：[" + billingIndex + "] 计费点不存在！";
                        LogUtils.i("咪咕支付" + result);
                        CallbackManager.onPayCallBack(1000,result,thirdOrderNumber,thirdOrderNumber,price);
                        break;
                    default:
                        CallbackManager.onPayCallBack(1000,result,thirdOrderNumber,thirdOrderNumber,price);
                        break;
                }

            }
        });
    }

    /**
     * Does nothing; the declared checked exception forces callers such as GameHallManager.exit to
     * catch it.
     */
    public static void exit(final Activity context) throws ClassNotFoundException {
        // 暂无退出处理
    }
}
