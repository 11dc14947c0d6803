/*
 * Application entry point that extends the payment SDK's carrier application class and starts
 * analytics when created.
 */
package com.qualatec.payment;

import com.qualatec.twOfflineSdk.carrier.unicom.UnicomApplication;
import com.tendcloud.tenddata.TalkingDataGA;

public class MainApplication extends UnicomApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "android");
    }
}
