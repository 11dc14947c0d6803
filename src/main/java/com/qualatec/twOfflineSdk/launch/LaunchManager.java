/*
 * Runs the SDK start-up sequence once, and only in the app's main process: parse the SIM state,
 * load the pay configuration from assets, then let the configured SDK implementation launch. A
 * static isLaunched flag records that it has run, and LaunchedCallback can also set it.
 */
package com.qualatec.twOfflineSdk.launch;

import android.app.Application;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SDKConfig;

public class LaunchManager
{

	private static boolean isLaunched = false;

	public static boolean isLaunched() {
		return isLaunched;
	}

	public static void setLaunched(boolean launched) {
		isLaunched = launched;
	}

	/**
	 * 仅在主进程中执行一次launch
	 */
	public static void beginLaunch(Application context)
	{
		LogUtils.i("beginLaunch");
		if (!isLaunched)
		{
			String curProcess="";
			try
			{
				curProcess= DeviceUtil.getCurProcessName(context.getApplicationContext());
			}
			catch(Exception e){
				LogUtils.w("获取curProcess失败:"+e.getMessage());
			}
			LogUtils.i("getCurProcessName:"+curProcess);
			LogUtils.i("getPackageName:"+context.getPackageName());
			
			// Launch goes ahead only when the process name matches the package name. An empty or
			// failed lookup returns with isLaunched still false, so a later call can try again.
			if (!(curProcess != null && curProcess.length() > 0&& curProcess.equalsIgnoreCase(context.getPackageName())))
					{
				return;
					}
			doLaunch(context);
			isLaunched=true;
		}
		else
		{
			LogUtils.w("已执行过launch操作了");
		}
	}


	public static void doLaunch(Application context) {
		/*
		 * 步骤1.判断SIM卡类型
		 */
		LogUtils.i("step1--解析sim卡信息");
		QualatecPayConfig.parseSimState(context);
		
		
		/**
		 * 步骤2.解析计费代码
		 */
		LogUtils.i("step2--解析twpay");
		QualatecPayConfig.setGameContext(context);
		QualatecPayConfig.parseAssetsPayConfig(context);
		/*
		 * 步骤3.初始化渠道
		 */
		LogUtils.i("step3--初始化渠道class");
		// If the instance cannot be created, the error is logged, the first two steps still stand,
		// and launch is not forwarded.
		TwOfflineSDKImpl iTwOfflineSDK = null;
		try
		{
			iTwOfflineSDK = SDKConfig.getTwOfflineSDKInstance(context);
		}
		catch (Exception e)
		{
			LogUtils.e("iTwOfflineSDK is null");
		}

		if (iTwOfflineSDK!=null)
		{
			iTwOfflineSDK.launch(context);
		}
		
		isLaunched = true;
		LogUtils.i("latch.countDown");
	}

}
