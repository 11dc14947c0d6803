/*
 * Application subclass that hooks SDK startup into process start. Before onCreate it reflectively
 * calls UnicomManager's static attachBaseContext, then onCreate starts LaunchManager.
 */
package com.qualatec.securitypay;

import android.app.Application;
import android.content.Context;

import com.qualatec.twOfflineSdk.launch.LaunchManager;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.lang.reflect.Method;

public class TwApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		//调用初始化代码
		LaunchManager.beginLaunch(this);
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Class uniconClass;
		try {
			// The class is looked up by name, so an app built without it still starts. The
			// resulting exception is caught and only logged.
			uniconClass = Class.forName("com.qualatec.twOfflineSdk.carrier.unicom.UnicomManager");
			if(null != uniconClass){
				Method attachBaseContext = uniconClass.getMethod("attachBaseContext", Application.class,Context.class);
				attachBaseContext.invoke(uniconClass, this,base);
				LogUtils.i("反射执行UNICON的attachBaseContext函数");
			}
		} catch (Exception e) {
			LogUtils.w("cucc attachBaseContext failed:"+e.getMessage());
		}
	}

}
