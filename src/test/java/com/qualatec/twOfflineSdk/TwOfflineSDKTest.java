package com.qualatec.twOfflineSdk;

import static com.qualatec.twOfflineSdk.OfflineTestSupport.server;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwOfflineSDKTest {

	@Test
	public void initAnswers4000ForTheConfiguredAppId() throws Exception {
		server();
		Activity activity = Robolectric.setupActivity(com.test.MainActivity.class);
		OfflineTestSupport.Answers init = new OfflineTestSupport.Answers();
		TwOfflineSDK.init(activity, "109", init);
		assertEquals(4000, init.lastCode());
	}
}
