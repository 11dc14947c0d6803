/*
 * Connects the GameHall helper to the TwOfflineSDKImpl contract: launch loads a native library,
 * init starts GameHall only when a billing GameInterface class can be loaded, and carrierPay
 * delegates to GameHall, turning any thrown exception into a failure callback. Channel pay and
 * lifecycle hooks do nothing.
 */
package com.qualatec.twOfflineSdk.carrier.gamehall;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;

/**
 * ClassName  GameHallManager
 * Description  咪咕SDK接入类
 */
public class GameHallManager extends TwOfflineSDKImpl {

    @Override
    public void launch(Application context) {
        try {
            // UnsatisfiedLinkError is an Error, not an Exception, so it is caught explicitly; a
            // missing library is logged instead of ending launch with an error.
            System.loadLibrary("megjb");
            LogUtils.i("咪咕SDK loadLibrary 成功");
        }catch (Exception | UnsatisfiedLinkError e){
            LogUtils.w("咪咕SDK  loadLibrary catched Exception ");
        }
    }

    @Override
    public void exit(Activity context) {
        try {
            // If this call throws, the base class exit handles the request.
            GameHall.exit(context);
        } catch (Exception e) {
            super.exit(context);
            LogUtils.w("GameInterface init catched exceptions:" + e.getMessage());
        }
    }

    @Override
    public void init(Activity activity, String appId) {
        try {
            // When the class is absent Class.forName throws and the catch logs it, so GameHall is
            // initialized only if cn.cmgame.billing.api.GameInterface can be loaded.
            Class <?> cmccClass = Class.forName("cn.cmgame.billing.api.GameInterface");
            if (cmccClass != null) {
                GameHall.doGameHallInit(activity);
                LogUtils.i("咪咕SDK初始化成功");
            } else {
                LogUtils.i("cmcc class is null");
            }
        } catch (Exception e) {
            LogUtils.w("咪咕SDK init catched exceptions:" + e.getMessage());
        }

    }

    @Override
    public void carrierPay(PayWay payWay, String thirdOrderNumber, Activity activity) {
        try {
            LogUtils.i("咪咕SDK开始支付:" + payWay.getFeeCode());
            // Exceptions thrown by doGameHallPay, such as from a null order number or a failing
            // YJPay.pay, are reported below as failure 1000 with the real price.
            GameHall.doGameHallPay(activity,payWay.getFeeCode(),thirdOrderNumber,payWay.getRealPrice());
        } catch (Exception e) {
            LogUtils.w("GameInterface pay catched exceptions:" + e.getMessage());
            CallbackManager.onPayCallBack(1000,"支付失败",thirdOrderNumber,thirdOrderNumber, payWay.getRealPrice());

        }
    }


    @Override
    public void channelPay(PayWay payWay, String thirdOrderNumber, Activity activity) {
        // 咪咕不处理渠道计费
    }

    /**
     * These lifecycle hooks are empty; no events are forwarded to GameHall.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }
}
