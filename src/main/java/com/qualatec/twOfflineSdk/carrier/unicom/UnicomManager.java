/*
 * Sends carrier billing through the Unicom payment library and reports each outcome to
 * CallbackManager: 9999 for success, 1000 for failure, 2000 for cancel. carrierPay sends the order
 * fee code to carrierOrder, which issues a monthly-order custom command. Any other fee code goes
 * to the library's pay method, reached by reflection with a dynamic-proxy listener that feeds
 * payResult. onPause and onResume forward the activity to the library the same way, and the other
 * lifecycle and channel hooks do nothing.
 */
package com.qualatec.twOfflineSdk.carrier.unicom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.unicom.dcLoader.Utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONException;
import org.json.JSONObject;

public class UnicomManager extends TwOfflineSDKImpl
{

	/**
	 * This fee code selects the monthly-order command instead of a one-off payment; String.equals
	 * accepts it even though it is typed Object.
	 */
	private final static Object ORDER_PAYCODE = "888";
	/**
	 * These are the flags the library passes to PayResult: 1 for success, 2 for failure, 3 for
	 * cancel.
	 */
	private static int SUCCESS_SMS = 1;
	private static int FAILED = 2;
	private static int CANCEL = 3;
	public static Application mApplication;
	
	public static void loadApplication(Context base) {
		
	}

	public static void attachBaseContext(Application app, Context baseContext) {
		
	}

	public static String mApplicationName = "com.unicom.dcLoader.UnicomApplication";
	
	@Override
	public void carrierPay(final PayWay payWay, final String orderNumber, final Activity unicomActivity)
	{

		LogUtils.i("开始联通支付carrierPay");
		// A null fee code throws here, before the try below, so no failure callback is sent.
		if (payWay.getFeeCode().equals(ORDER_PAYCODE))
		{
			carrierOrder(payWay, orderNumber, unicomActivity);
		}
		else
		{
			// 话费支付
			try
			{
				// Both classes are looked up by name, so a missing library lands in the catch and
				// a 1000 failure callback is sent.
				Class<?> utilsClass = Class.forName("com.unicom.dcLoader.Utils");
				Class<?> listenerClass = Class.forName("com.unicom.dcLoader.Utils$UnipayPayResultListener");
			
				Method getInstances = utilsClass.getMethod("getInstances");
				Method pay = utilsClass.getMethod("pay", Context.class, String.class, listenerClass);
				InvocationHandler payHandler = new InvocationHandler() {
					
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						String methodName = method.getName();
		                Class[] classes = method.getParameterTypes();
		                // Only PayResult(String, int, int, String) is handled. Its first, second
		                // and fourth arguments become paycode, flag and error, and the third is
		                // not passed on. Any other method returns -1.
		                if ("PayResult".equals(methodName) && 4 == classes.length && String.class == classes[0]&&int.class==classes[1]
		                		&&int.class==classes[2]&&classes[3]==String.class)
		                {
		                	payResult((String)args[0], (Integer)args[1], (String)args[3], orderNumber, payWay);
		                	return 1;
		                } 
						return -1;

					}
				};
				 
				Object listener=Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[] {listenerClass}, payHandler);
				
				// The null receiver works because getInstances is static; pay then runs on the
				// returned instance.
				Object utils=getInstances.invoke(null);
				pay.invoke(utils, unicomActivity, payWay.getFeeCode(), listener);


			}
			catch (Exception e)
			{
				LogUtils.w("联通支付异常：" + e.getMessage());
				CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber, payWay.getRealPrice());
			}

		}
		
		

	}
	
	/**
	 * Each flag maps to one callback. For example, flag 2 with error "E1" logs the code and
	 * reports 1000 for orderNumber at the real price. A flag outside 1–3 produces no callback at
	 * all.
	 */
	public void payResult(String paycode, int flag, String error, final String orderNumber, final PayWay payWay)
	{
		
		LogUtils.i("联通支付结果:" + error);
		if (SUCCESS_SMS == flag)
		{
			LogUtils.i("联通支付成功");
			CallbackManager.onPayCallBack(9999, "支付成功", orderNumber, orderNumber,
					payWay.getRealPrice());
		}
		else if (FAILED == flag)
		{
			LogUtils.i("联通支付失败，错误代码:" + error);
			CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber,
					payWay.getRealPrice());
		}
		else if (CANCEL == flag)
		{
			LogUtils.i("联通支付取消");
			CallbackManager.onPayCallBack(2000, "支付取消", orderNumber, orderNumber,
					payWay.getRealPrice());
		}
	}
	
	

	@Override
	public void channelPay(PayWay payWay, String orderNumber, Activity unicomActivity)
	{


	}

	@Override
	public void launch(Application unicomApplication)
	{
		try
		{
			LogUtils.i("联通launch开始");
		}
		catch (Exception e)
		{
			LogUtils.w("联通launch异常:" + e.getMessage());
		}
	}

	@Override
	public void onStop(Activity context)
	{
	}

	@Override
	public void onDestroy(Activity context)
	{
	}

	@Override
	public void onRestart(Activity context)
	{
	}

	@Override
	public void onStart(Activity context)
	{
	}

	@Override
	public void onCreate(Activity context)
	{
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData)
	{
	}

	@Override
	public void onPause(Activity context)
	{
		// The class is looked up on every call; any reflection failure, such as a missing library,
		// is printed and swallowed, so pausing never throws.
		try
		{
			Class<?> utilsClass = Class.forName("com.unicom.dcLoader.Utils");
			if (utilsClass != null)
			{
				Method getInstances = utilsClass.getMethod("getInstances");
				getInstances.invoke(null);
				Method onPause = utilsClass.getMethod("onPause", Context.class);
				onPause.invoke(utilsClass, context);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onResume(Activity context)
	{
		// This works like onPause, forwarding the activity to the library's onResume.
		try
		{
			Class<?> utilsClass = Class.forName("com.unicom.dcLoader.Utils");
			if (utilsClass != null)
			{
				Method getInstances = utilsClass.getMethod("getInstances");
				getInstances.invoke(null);
				Method onResume = utilsClass.getMethod("onResume", Context.class);
				onResume.invoke(utilsClass, context);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void init(Activity context, String appId)
	{
	}

	@Override
	public void onNewIntent(Intent intent)
	{
	}
	
	@Override
	public void channelOrder(PayWay payWay, final String orderNumber, final Activity unicomActivity)
	{
		
	}
	

	@Override
	public void carrierOrder(final PayWay payWay, final String orderNumber, final Activity unicomActivity)
	{
		LogUtils.i("开始联通订购carrierOrder");
		JSONObject object=new JSONObject();
		try
		{
			object.put("command", "month_order_10");
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		// Here the library is called directly, not through reflection, so an exception from
		// customCommand reaches the caller and no callback is sent.
		Utils.getInstances().customCommand(unicomActivity, object.toString(),new Utils.UnipayCommandResultListener() {
			
			@Override
			public void CommandResult(String json) {
				LogUtils.i("CommandResult:"+json);
				JSONObject jsonObject;
				try
				{
					jsonObject = new JSONObject(json);
					if (jsonObject != null)
					{

						// result arrives as a string. A non-numeric value throws
						// NumberFormatException, which the JSONException handler below does not
						// catch.
						int result = Integer.parseInt(jsonObject.getString("result")) ;
						switch (result)
						{
						case 1:
							LogUtils.i("联通订购成功");
							CallbackManager.onPayCallBack(9999, "支付成功", orderNumber, orderNumber,
									payWay.getRealPrice());
							break;
						case 2:
							LogUtils.i("联通订购失败");
							CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber,
									payWay.getRealPrice());
							break;
						case 3:
							LogUtils.i("联通订购取消");
							CallbackManager.onPayCallBack(2000, "支付取消", orderNumber, orderNumber,
									payWay.getRealPrice());
							break;

						// Unlike payResult, any unknown result is reported as a failure.
						default:
							LogUtils.i("联通订购失败");
							CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber,
									payWay.getRealPrice());
							break;
						}
					}
					else
					{
						LogUtils.i("联通订购失败");
						CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber,
								payWay.getRealPrice());
					}
				}
				catch (JSONException e)
				{
					// Malformed JSON or a missing result key ends here and is reported as a
					// failure.
					e.printStackTrace();
					LogUtils.i("联通订购失败");
					CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber,
							payWay.getRealPrice());
				}
			}
		});
	}
}
