/*
 * Starts the mobile pay-password flow through QcoinUtil and listens for its outcome by broadcast.
 * setPayPassword reads both channel cookies, dropping each one's first two characters, and the
 * device text from ChannelInfo. It registers a receiver for the package name plus "mg_is_caller",
 * then launches the flow. The receiver maps the returned states to pay-state, preference and stat
 * updates, unregisters itself and reports to the PayCallback. A "1008" code instead opens the
 * container activity with a login action code.
 */
package com.qihoo.gamecenter.sdk.pay.password;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.util.ClipboardUtils;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.utils.NetworkUtil;
import com.qihoo.gamecenter.sdk.common.utils.PreferenceUtil;
import com.qihoo.gamecenter.sdk.pay.state.PayState;
import com.qihoo.gamecenter.sdk.pay.util.PayCallback;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.stat.QHStatDo;
import com.qihoopp.qcoinpay.QcoinUtil;

public class PayPasswordSetter {
    /**
     * The constructor casts its context, so it must be an Activity or construction throws
     * ClassCastException.
     */
    private Activity activity;
    private PayCallback listener;

    /**
     * These keep their values between calls, so an empty cookie later leaves the earlier value in
     * place.
     */
    private String firstCookie;
    private String secondCookie;
    /**
     * Non-null only while registered, which keeps registerReceiver and unregisterReceiver from
     * registering twice or unregistering an unknown receiver.
     */
    private SetResultReceiver resultReceiver;

    public PayPasswordSetter(Context c) {
        activity = (Activity)c;
    }

    private void registerReceiver() {
        if (resultReceiver == null) {
            try {
                IntentFilter intentFilter = new IntentFilter(
                        activity.getPackageName() + "mg_is_caller");
                resultReceiver = new SetResultReceiver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On Android 13 and later the receiver is registered as not exported, so
                    // broadcasts from other apps cannot reach it.
                    activity.registerReceiver(resultReceiver, intentFilter,
                            Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.registerReceiver(resultReceiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed registration leaves the field null, so a later call tries again.
                resultReceiver = null;
            }
        }
    }

    private void unregisterReceiver() {
        if (resultReceiver != null) {
            try {
                activity.unregisterReceiver(resultReceiver);
                // Cleared only after a successful unregister; if that throws, the field stays set.
                resultReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(PayCallback listener) {
        this.listener = listener;
    }

    /**
     * find is passed through unchanged to QcoinUtil.setMobilePwd.
     */
    public void setPayPassword(boolean find) {
        String[] qtCookies = ChannelInfo.getQtCookies();
        if (qtCookies == null) {
            PayLog.debug("SetPayPassWord", "qtCookies is null");
            ClipboardUtils.show(activity, "");
            return;
        }
        // The array must hold at least two entries, and each non-empty cookie must have two or
        // more characters, because substring(2) drops the first two; for example "ab1234" becomes
        // "1234".
        if (!TextUtils.isEmpty(qtCookies[0]))
            firstCookie = qtCookies[0].substring(2);
        if (!TextUtils.isEmpty(qtCookies[1]))
            secondCookie = qtCookies[1].substring(2);

        String deviceText = ChannelInfo.getDeviceText();
        if (TextUtils.isEmpty(deviceText)) {
            ClipboardUtils.show(activity, "");
            return;
        }

        if (NetworkUtil.isConnected(activity)) {
            // The receiver is registered just before launching the flow, and only when the network
            // is connected, so it is in place before any result arrives.
            registerReceiver();
            QcoinUtil.setMobilePwd(activity, deviceText, firstCookie, secondCookie, find,
                    "mg_is_caller", "");
        } else {
            ClipboardUtils.show(activity, "网络环境不通");
            if (listener != null) {
                // Offline attempts report code 65312 with status 0; results that arrive by
                // broadcast report status 1.
                listener.onResult(65312, null, 0);
            }
        }
    }

    private class SetResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing string extras read as null and missing int extras as 0, so an absent
            // set_state falls into case 0 and does nothing.
            Bundle bundle = intent.getExtras();
            String pcErrorCode = bundle.getString("pc_error_code");
            String ucErrorCode = bundle.getString("uc_error_code");
            String errorMsg = bundle.getString("error_msg");

            PayLog.error("SetPayPassWord", "SetResultReceiver mPCErrorCode " + pcErrorCode);
            PayLog.error("SetPayPassWord", "SetResultReceiver mUCErrorCode " + ucErrorCode);
            PayLog.error("SetPayPassWord", "SetResultReceiver mErrorMsg " + errorMsg);

            // This branch leaves the listener uncalled and relies on the single-top container
            // activity with action code 4009911.
            if ("1008".equals(pcErrorCode)) {
                Intent loginIntent = new Intent();
                loginIntent.putExtra("action_code", 4009911);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                loginIntent.setClassName(activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
                activity.startActivity(loginIntent);
                unregisterReceiver();
            } else {
                int setState = bundle.getInt("set_state");
                int man_state = bundle.getInt("man_state");

                PayLog.debug("SetPayPassWord", "SetPayPawd onReceive-setState:" + setState);

                // Only state 300 changes stored state, setting the pay state to 1 and the
                // "pay_pwd_switch" preference to 1. States 300 and 400 log stat events when stats
                // are enabled; other non-zero states show a message.
                switch (setState) {
                case 0:
                    break;
                case 300:
                    PayState.setState(1);
                    PreferenceUtil.putInt(context, "pay_pwd_switch", 1);
                    if (DeviceInfo.isStatEnabled(context)) {
                        QHStatDo.event("360sdk_set_mobile_password_success", null);
                    }
                    break;
                case 400:
                    if (DeviceInfo.isStatEnabled(context)) {
                        QHStatDo.event("360sdk_mobile_password_finded_success", null);
                    }
                    break;
                case 500:
                    ClipboardUtils.show(activity, "");
                    break;
                case 600:
                    ClipboardUtils.show(activity, "");
                    break;
                default:
                    ClipboardUtils.show(activity, "");
                    break;
                }

                // A man_state of 0, 700 or 800 is silent; any other value shows a message as well
                // as any message from set_state.
                switch (man_state) {
                case 0:
                case 700:
                case 800:
                    break;
                default:
                    ClipboardUtils.show(activity, "");
                    break;
                }
                PayLog.debug("SetPayPassWord", "PreferenceConsts.PAY_PWD_SWITCH:"
                        + PreferenceUtil.get(activity, "pay_pwd_switch"));

                // The receiver is removed before the listener hears of the result, and status 1 is
                // reported whatever set_state was.
                unregisterReceiver();
                if (listener != null) {
                    listener.onResult(65312, null, 1);
                }
            }
        }
    }
}
