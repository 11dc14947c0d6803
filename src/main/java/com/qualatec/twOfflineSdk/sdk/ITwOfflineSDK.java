package com.qualatec.twOfflineSdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.UserInfo;

/**
 * 脱机计费SDK通用接口
 * 
 */
public interface ITwOfflineSDK{
	/**
	 * 各运营商支付计费方法（仅渠道订购）
	 * @param payWay
	 * @param orderNumber
	 * @param activ
	 */
	public void carrierOrder(PayWay payWay,String orderNumber,Activity activ);
	
	/**
	 * 各运营商支付计费方法（自行判断渠道支付是否订购过）
	 * @param payWay
	 * @param orderNumber
	 * @param activ
	 */
	public void carrierPay(PayWay payWay,String orderNumber,Activity activ);
	
	/**
	 * 触发各渠道支付计费方法（仅渠道订购）
	 * @param payWay
	 * @param orderNumber
	 * @param activ
	 */
	public void channelOrder(PayWay payWay,String orderNumber,Activity activ);
	
	/**
	 * 触发各渠道支付计费方法（自行判断渠道支付是否订购过）
	 * @param payWay
	 * 			支付方式
	 * @param orderNumber
	 * 			订单号
	 * @param activ
	 */
	public void channelPay(PayWay payWay,String orderNumber,Activity activ);
	
	/**
	 * 退出游戏
	 * 当该游戏游戏主界面退出时，调用该退出操作
	 */
	public void exit(Activity activ);
	
	/**
	 * 获取对应支付方式的图标
	 * @param context
	 * @param payType
	 * @return
	 */
	public int getPayIconByType(Context context,String payType);
	
	/**
	 * SDK离线计费初始化处理方法
	 * @param activ
	 * 				上下文
	 * @param appId
	 */
	public void init(Activity activ,String appId);
	/**
	 * 执行启动操作
	 * @param app
	 */
	public void launch(Application app);
	/**
	 * 调用渠道SDK登陆操作，该登陆操作跳转至渠道UI界面
	 * @param activ
	 * 		上下文
	 * @return
	 * 		UserInfo实例	
	 */
	public UserInfo loginChannel(Activity activ);
	
	/**
	 * 调用渠道SDK登陆操作，不跳转渠道UI界面
	 * @param activ
	 * @return
	 */
	public UserInfo loginChannelWithoutUi(Activity activ);
	
	/**
	 * Takes the arguments of Activity.onActivityResult unchanged.
	 */
	public void onActivityResult(int requestCode,int resultCode,Intent intent);
	
	/**
	 * This hook and the ones below share their names with the Activity lifecycle callbacks and
	 * take the Activity they belong to.
	 */
	public void onCreate(Activity activity);

	public void onDestroy(Activity activity);
	
	/**
	 * Takes only the Intent, like Activity.onNewIntent.
	 */
	public void onNewIntent(Intent intent);
	
	public void onPause(Activity activity);
	
	public void onRestart(Activity activity);
	
	public void onResume(Activity activity);
	
	public void onStart(Activity activity);
	
	public void onStop(Activity activity);
}
