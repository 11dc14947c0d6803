/*
 * Marks the SDK as launched once the twpay sync reports that it has finished.
 */
package com.qualatec.twOfflineSdk.launch;

import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;

/**
 * twpay同步完成后标记为已launch
 */
class LaunchedCallback implements SyncTwpayCallback {

	@Override
	public void syncFinished() {
		LaunchManager.setLaunched(true);
	}

}
