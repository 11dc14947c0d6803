/*
 * Connects the host's login, payment and exit interface to TwOnlineSDK. Login either opens a
 * dialog offering account login through the SDK or guest play, or calls the SDK login directly.
 * Results go back through CallbackManager. Payment checks the network and first runs an SDK login
 * whenever the static isLogined flag is false. It then calls pay, which trims the order number,
 * packs the pay keys into an Intent and maps the SDK's result code onto the codes 9999, 2000 or
 * 1000. Of the lifecycle hooks, onResume forwards to the SDK and onDestroy ends the process.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginTypeBean;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.UserInfo;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.JsonStrTool;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.tw.FenreVex.EventCode;
import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.TwOnlineSDK;
import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过 TwOnlineSDK 实现登录、支付和退出的渠道代理
 */
public class QualatecProxy extends BaseProxy {
	
	/**
	 * Holds the trimmed order number from the most recent pay call; it is written just before the
	 * SDK request is built.
	 */
	private String orderNumber;
	private String goodPrice;
	/**
	 * Passed to initSDK as the handler for special events; all three handlers ignore their events.
	 */
	private ChannelSpecialCallback channelSpecialCallback = new ChannelSpecialCallback() {//特殊事件回调：账号切换、登出及其他事件
		@Override
		public void switchAccount(int eventType, String message) {
		}

		@Override
		public void otherHandler(int eventType, String message) {
		}

		@Override
		public void logoutAccount(int eventType, String message) {
		}
	};
	
	/**
	 * Static, so every instance shares it. Account login in loginChannel, channelPay and
	 * doLoginWithoutUI sets it to true, while guest login leaves it false, so a later channelPay
	 * runs an SDK login first.
	 */
	public static boolean isLogined = false;//判断是否已登录过

	
	/**
	 * 第三方登录：显示登录/游客选择对话框，结果通过登录回调返回
	 * @param context 
	 * @return null
	 */
	@Override
	public UserInfo loginChannel(final Activity context) {
		// The layout follows the orientation: landscape uses the "_l" layout and portrait the "_p"
		// one, and both must define the two button ids looked up below.
		final Dialog mDialog = new Dialog(context, Resource.getStyle(context, "TwDialogStyle"));
		if(DeviceUtil.isLandScape(context)) mDialog.setContentView(Resource.getLayout(context, "tw_offline_login_l"));
		else mDialog.setContentView(Resource.getLayout(context, "tw_offline_login_p"));
		Button tw_offline_login = mDialog.findViewById(Resource.getId(context, "tw_offline_login"));
		Button tw_offline_guest = mDialog.findViewById(Resource.getId(context, "tw_offline_guest"));
		
		tw_offline_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only code "01" counts as success. Any other code sends no callback and leaves
				// the dialog open, so either button can still be pressed.
				TwOnlineSDK.loginSDK(context, new TWCallback() {
					@Override
					public void responseData(int eventType, String message) {
						LogUtils.i("网游登录返回结果:" + message);
						HashMap<String, String> loginMap = JsonStrTool.toMap(message);
						if (loginMap.get("code").equals("01")){
							CallbackManager.onLoginCallBack(3000,loginMap.get("userId"),loginMap.get("userName"),loginMap.get("sessionId"));
							QualatecProxy.isLogined = true;
							mDialog.dismiss();
						}
					}
				});
			}
		});
		tw_offline_guest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guest login reports code 3000 with an empty user id, name and session, and does
				// not set isLogined.
				CallbackManager.onLoginCallBack(3000,"","","");
				mDialog.dismiss();
			}
		});
		
		mDialog.show();
		
		// The result arrives later through CallbackManager.onLoginCallBack, not through this
		// return value.
		return null;
	}

	@Override
	public void channelPay(final PayWay payWay, final String ordernumber, final Activity activity) {
		LogUtils.i("进行渠道支付");
		goodPrice = (getCurPayGood()).getPrice();
		// When there is no network, the toast is posted on the UI thread and failure 1000 is
		// reported. The same ordernumber is passed as both order ids, and nothing is sent to the
		// SDK.
		if (!DeviceUtil.haveInternet(activity)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, Resource.getString(activity, "tw_err_network"), Toast.LENGTH_SHORT).show();
				}
			});
			LogUtils.w("没有网络连接");
			CallbackManager.onPayCallBack(1000,"没有网络连接",ordernumber,ordernumber,payWay.getRealPrice());
			return;
		}			
		// Payment continues only from the login callback, and only on code "01"; any other code
		// reports failure 1000.
		if (!QualatecProxy.isLogined) {
			TwOnlineSDK.loginSDK(activity, new TWCallback() {
				@Override
				public void responseData(int eventType, String message) {
					LogUtils.i("网游初始化返回结果:" + message);
					HashMap<String, String> loginMap = JsonStrTool.toMap(message);
					if (loginMap.get("code").equals("01")) {
						QualatecProxy.isLogined = true;
						pay(activity, payWay.getFeeCode(), ordernumber, payWay);
					}else {
						LogUtils.w("网游账号登录失败");
						CallbackManager.onPayCallBack(1000,"网游账号登录失败",ordernumber,ordernumber,payWay.getRealPrice());
					}					
				}
			});
		}else {
			// This catch covers only exceptions thrown while the payment is being started; results
			// arriving later are handled inside pay's callback.
			try {
				pay(activity, payWay.getFeeCode(), ordernumber, payWay);
			} catch (Exception e) {
				LogUtils.i("支付失败:" + e.getMessage() );
				CallbackManager.onPayCallBack(1000,"支付失败",ordernumber,ordernumber,payWay.getRealPrice());
			}
		}
	}
	
	/**
	 * 获取支付渠道图标
	 * @param mContext
	 * @param id
	 * @return
	 */
	@Override
	public int getPayIconByType(Context mContext, String id) {
		// The same drawable is returned whatever id is passed.
		return Resource.getDrawable(mContext, "tw_360zf");
	}
	
	private void pay(final Context context, String goodsCode, final String ordernumber, final PayWay payWay) {
		LogUtils.i("goodsCode----" + goodsCode + "---ordernumber---" + ordernumber);
		// The trimmed number goes to the SDK, but the pay callbacks below report the untrimmed
		// ordernumber.
		orderNumber = subOrderNumber(ordernumber);
		TwOnlineSDK.pay(context, getRechargeIntent(goodsCode, orderNumber, context), new TWCallback() {
					@Override
					public void responseData(int eventType, final String message) {
						try {							
							// Callbacks with any other event type produce no pay callback at all.
							if (eventType == EventCode.PAY_EVENT_CODE) {
								try {
									JSONObject msgObject;
									msgObject = new JSONObject(message);
									System.out.println("message " + message);
									// Because the code is parsed as an integer, "1" and "01" both
									// mean success. For example, "05" becomes 5 and reports cancel
									// (2000), and "3" reports failure (1000). A non-numeric code
									// throws NumberFormatException, which the outer catch turns
									// into failure 1000.
									int returnCode = Integer.parseInt(msgObject.getString("code"));
									switch (returnCode) {
									case 1:
										LogUtils.i("支付成功");
										CallbackManager.onPayCallBack(9999,"支付成功",ordernumber,ordernumber,payWay.getRealPrice());
										break;
									case 5:
										LogUtils.i("支付取消");
										CallbackManager.onPayCallBack(2000,"支付取消",ordernumber,ordernumber,payWay.getRealPrice());
										break;
									default:
										LogUtils.i("支付失败");
										CallbackManager.onPayCallBack(1000,"支付失败",ordernumber,ordernumber,payWay.getRealPrice());
										break;
									}
								} catch (JSONException e) {
									CallbackManager.onPayCallBack(1000,"支付失败",ordernumber,ordernumber,payWay.getRealPrice());
								}		
							}							
						} catch (Exception e) {
							LogUtils.i("支付失败:" + e.getMessage() );
							CallbackManager.onPayCallBack(1000,"支付失败",ordernumber,ordernumber,payWay.getRealPrice());
						}
					}
					
				});
	}
	private String subOrderNumber(String orderNumber) {
		String subOrderNumber = orderNumber;
		// Only numbers longer than 32 characters are cut, and they are cut to their first 31. A
		// 40-character number becomes 31 characters, while a number of exactly 32 characters is
		// kept whole.
		if(orderNumber.length() > 32) subOrderNumber = orderNumber.substring(0, 31);
		return subOrderNumber;
	}
	private Intent getRechargeIntent(String goodId, String orderSerial, Context context) {
			Bundle bundle = new Bundle();
			bundle.putString(PayKey.GoodId, goodId);
			bundle.putString(PayKey.OrderSerial, orderSerial);
			// The GameBak extra is added only when the config returns a non-null value.
			if(QualatecPayConfig.getGameBak() != null) bundle.putString(PayKey.GameBak, QualatecPayConfig.getGameBak());
			// The Intent targets the caller's own class and serves as the carrier for the bundle
			// of pay keys.
			Intent intent = new Intent(context, context.getClass());
			intent.putExtras(bundle);
			return intent;	
	}
	
	@Override
	public void launch(Application application) {
		super.launch(application);
	}

	@Override
	public void init(final Activity activity, String appId) {
		super.init(activity, appId);
		try {
			// The SDK is given the same orientation the login dialog uses. The catch keeps init
			// from crashing if the SDK call throws, printing the trace and a message to stderr.
			TwOnlineSDK.initSDK(activity, appId, DeviceUtil.isLandScape(activity), new TWCallback() {//初始化回调
				@Override
				public void responseData(int eventType, String message) {
					LogUtils.i("网游初始化返回结果:" + message);
				}
			}, channelSpecialCallback);
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("没有发现类com.tw.FenreVex.TwOnlineSDK");
		}
	}

	@Override
	public void exit(final Activity activity) {
		TwOnlineSDK.destroySDK(activity, new TWCallback() {
			@Override
			public void responseData(int eventType, String message) {
				ExitResultBean exitResultBean = new ExitResultBean();
				HashMap<String, String> exitMap = JsonStrTool.toMap(message);
				// On code "01" the exit callback gets 5000 and the process ends with
				// System.exit(0). Any other code reports 5001 and leaves the app running.
				if (exitMap.get("code").equals("01")) {
					exitResultBean.code = 5000;
					activity.finish();
					CallbackManager.onExitCallBack(exitResultBean.code);
					if(activity!=null && !activity.isFinishing())activity.finish();
					System.exit(0);
				}else {
					exitResultBean.code = 5001;
					CallbackManager.onExitCallBack(exitResultBean.code);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onCreate(Activity activity) {
		
	}

	@Override
	public void onDestroy(Activity activity) {
		// Destroying the host activity ends the whole process.
		System.exit(0);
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
		// Resume is the only lifecycle event forwarded to the SDK.
		TwOnlineSDK.onResume(activity);	
	}

	@Override
	public void onStart(Activity activity) {
		
	}

	@Override
	public void onStop(Activity activity) {

	}
	
	
	//可用的登录方式列表
	@Override
	public List<LoginTypeBean> getLoginTypeList() {
		// Guest login (type 101) comes first in the list, then account login (type 100).
		List<LoginTypeBean> typeList = new ArrayList<LoginTypeBean>();
		LoginTypeBean loginTypeBeanGuest = new LoginTypeBean();
		loginTypeBeanGuest.setLoginType(101);
		loginTypeBeanGuest.setLoginTypeName("游客登录");
		typeList.add(loginTypeBeanGuest);
		
		LoginTypeBean loginTypeBean360 = new LoginTypeBean();
		loginTypeBean360.setLoginType(100);
		loginTypeBean360.setLoginTypeName("360登录");
		typeList.add(loginTypeBean360);
		
		return typeList;
	}
	
	//直接调用渠道登录，不显示UI
	@Override
	public void doLoginWithoutUI(final Activity context, final TwOfflineCallback loginCallback, int loginType) {
		// Runs the SDK login without the dialog and reports success through CallbackManager.
		// Success sets both BaseProxy's logged-in state and the static flag; any code other than
		// "01" produces no callback.
		TwOnlineSDK.loginSDK(context, new TWCallback() {
			@Override
			public void responseData(int eventType, String message) {
				LogUtils.i("网游登录返回结果:" + message);
				HashMap<String, String> loginMap = JsonStrTool.toMap(message);
				if (loginMap.get("code").equals("01")){
					setLogined(true);
					System.out.println("Login Success!");
					CallbackManager.onLoginCallBack(3000,loginMap.get("userId"),loginMap.get("userName"),loginMap.get("sessionId"));
					
					QualatecProxy.isLogined = true;
				}
			}
		});
	}
	
	
	//Util
	private boolean CheckInstall(String packageName, Context context){
		// Returns true only when the package manager finds the package; any exception, including a
		// package that is not found, leaves the result false.
		boolean checkResult = false;
		try{
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			if(info != null){
				checkResult = true;
			}
		}catch(Exception e){
		}		
		return checkResult;		
	}
}
