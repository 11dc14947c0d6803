/*
 * Application subclass that runs the wrapper's own onCreate first and then starts the SDK launch
 * sequence for the app.
 */
package com.qualatec.twOfflineSdk.carrier.unicom;

import com.qualatec.twOfflineSdk.launch.LaunchManager;
import com.unicom.shield.UnicomApplicationWrapper;

/**
 * 联通计费Application，创建时执行launch
 */
public class UnicomApplication extends UnicomApplicationWrapper
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		LaunchManager.beginLaunch(this);
	}
}
