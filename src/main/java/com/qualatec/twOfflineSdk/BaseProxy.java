/*
 * Front for carrier billing that extends TwOfflineSDKImpl and forwards calls to a carrier-specific
 * TwOfflineSDKImpl held in carrierService. syncCarrierService chooses that delegate by mapping the
 * configured current carrier pay way to a CarrierType and loading the matching CarrierConstant
 * class by reflection. The constructor and init both run it, so init picks up config changes made
 * since construction. Lifecycle and intent callbacks pass through only when a delegate exists.
 * Carrier pay and order requests go to the delegate or report a failure callback, while channel
 * pay and order report success at once.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.carrier.CarrierConstant;
import com.qualatec.twOfflineSdk.carrier.CarrierManager.CarrierType;
import com.qualatec.twOfflineSdk.paycfg.PayConfigUtil.ChannelType;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SimUtils.OPERATOR;

/**
 * BaseProxy的功能描述 定义public的方法用来处理支付计费请求 定义支付的回调 支持计费的sim了解
 */
public class BaseProxy extends TwOfflineSDKImpl {

	/**
	 * Null until a carrier class is resolved and instantiated; every method that forwards to it
	 * checks for null first.
	 */
	private TwOfflineSDKImpl carrierService;
	
	/**
	 * Resolves the delegate immediately, so QualatecPayConfig is read as soon as a proxy is
	 * constructed.
	 */
	public BaseProxy() {
		if (carrierService == null)
			syncCarrierService();

	}

	/**
	 * 运行时切换去访问运营商的类
	 */
	public void syncCarrierService() {
		PayWay payWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
		// If the config has no current carrier pay way, or its id maps to no CarrierType, the
		// method returns without touching carrierService, so an earlier delegate stays in use.
		if (payWay != null) {
			CarrierType curType = CarrierType.getEnum(payWay.getId());
			if (curType == null) {
				LogUtils.i("没有运营商支付");
				return;
			} else
				LogUtils.i("当前运营商：" + curType);
			String implementClass = null;
			// For example, a pay way whose id maps to CU loads the class named by
			// CarrierConstant.UNICON.
			switch (curType) {
			case MM:
				implementClass = CarrierConstant.MOBILEMARKER;
				break;
			case CM:
				implementClass = CarrierConstant.GAMEHALL;
				break;
			case CU:
				implementClass = CarrierConstant.UNICON;
				break;
			case CT:
				implementClass = CarrierConstant.EGAME;
				break;
			default:
				LogUtils.i("没有运营商支付");
				break;
			}
			if (implementClass != null) {
				try {
					// newInstance needs a public no-arg constructor. If loading or construction
					// fails, carrierService keeps its previous value and only a warning is logged.
					carrierService = (TwOfflineSDKImpl) Class.forName(implementClass).newInstance();
				} catch (Exception e) {
					LogUtils.w("实例化运营商实现类失败:" + e.getMessage());
				}
			}
		}else
			LogUtils.i("没有运营商支付");

	}

	/**
	 * In CHANNEL mode, each carrier implementation matching the SIM operator is created and
	 * launched as a new instance that is not stored and is separate from carrierService. In any
	 * other mode, only the delegate already chosen is launched.
	 */
	private void initAllCarrier(Application application){
		ChannelType channelType = ChannelType.getEnum(QualatecPayConfig.getPayConfig().getOperator());
		//用户可以选择运营商计费的情况下，初始化所有的运营商计费实现
		if(channelType.equals(ChannelType.CHANNEL)){
			// In CHANNEL mode, a null operator code launches nothing.
			String operaCode = QualatecPayConfig.getSimState().getOperator();
			if(null != operaCode){
				if(operaCode.equals(OPERATOR.CHINAMOBILE.getCode())){
					// CHINAMOBILE launches both MOBILEMARKER and GAMEHALL. Each is in its own try,
					// so a failure with the first does not skip the second.
					try {
						TwOfflineSDKImpl mmService = (TwOfflineSDKImpl) Class.forName(CarrierConstant.MOBILEMARKER).newInstance();
						if(null != mmService){
							LogUtils.i("实例化mmService成功！");
							mmService.launch(application);
						}
					} catch (Exception e) {
						LogUtils.w("实例化运营商实现类失败:" + e.getMessage());
					}
					try {
						TwOfflineSDKImpl cmService = (TwOfflineSDKImpl) Class.forName(CarrierConstant.GAMEHALL).newInstance();
						if(null != cmService){
							LogUtils.i("实例化cmService成功！");
							cmService.launch(application);
						}
					} catch (Exception e) {
						LogUtils.w("实例化运营商实现类失败:" + e.getMessage());
					}
				}else if(operaCode.equals(OPERATOR.CHINATELECOM.getCode())){
					try {
						TwOfflineSDKImpl ctService = (TwOfflineSDKImpl) Class.forName(CarrierConstant.EGAME).newInstance();
						if(null != ctService){
							LogUtils.i("实例化ctService成功！");
							ctService.launch(application);
						}
					} catch (Exception e) {
						LogUtils.w("实例化运营商实现类失败:" + e.getMessage());
					}
				}else if(operaCode.equals(OPERATOR.CHINAUNICOM.getCode())){
					try {
						TwOfflineSDKImpl cuService = (TwOfflineSDKImpl) Class.forName(CarrierConstant.UNICON).newInstance();
						if(null != cuService){
							LogUtils.i("实例化cuService成功！");
							cuService.launch(application);
						}
					} catch (Exception e) {
						LogUtils.w("实例化运营商实现类失败:" + e.getMessage());
					}
				}
			}
		}else{
			// Launches the delegate from the last sync; if none was found, launch does nothing.
			if (carrierService != null){
				carrierService.launch(application);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl#launch(android.app.Application)
	 */
	public void launch(Application application) {
		initAllCarrier(application) ;
	}

	/* (non-Javadoc)
	 * @see com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl#onResume(android.app.Activity)
	 */
	public void onResume(Activity activity) {
		if (carrierService != null)
			carrierService.onResume(activity);
	}

	/* (non-Javadoc)
	 * @see com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl#onPause(android.app.Activity)
	 */
	public void onPause(Activity activity) {
		if (carrierService != null)
			carrierService.onPause(activity);
	}

	/* (non-Javadoc)
	 * @see com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl#onStop(android.app.Activity)
	 */
	public void onStop(Activity activity) {
		if (carrierService != null)
			carrierService.onStop(activity);
	}

	/* (non-Javadoc)
	 * @see com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl#onDestroy(android.app.Activity)
	 */
	public void onDestroy(Activity activity) {
		if (carrierService != null)
			carrierService.onDestroy(activity);
	}

	/* (non-Javadoc)
	 * @see com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl#onRestart(android.app.Activity)
	 */
	public void onRestart(Activity activity) {
		if (carrierService != null)
			carrierService.onRestart(activity);
	}

	/* (non-Javadoc)
	 * @see com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl#onStart(android.app.Activity)
	 */
	public void onStart(Activity activity) {
		if (carrierService != null){
			carrierService.onStart(activity);
		}
	}

	/* (non-Javadoc)
	 * @see com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl#onCreate(android.app.Activity)
	 */
	public void onCreate(Activity activity) {
		if (carrierService != null)
			carrierService.onCreate(activity);
	}

	/* (non-Javadoc)
	 * @see com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl#onActivityResult(int, int, android.content.Intent)
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (carrierService != null)
			carrierService.onActivityResult(requestCode, resultCode, data);
	}

	/* (non-Javadoc)
	 * @see com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl#onNewIntent(android.content.Intent)
	 */
	public void onNewIntent(Intent intent) {
		if (carrierService != null)
			carrierService.onNewIntent(intent);
	}

	/* (non-Javadoc)
	 * @see com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl#init(android.app.Activity, java.lang.String)
	 */
	public void init(Activity mainActivity, String appId) {
		// Re-resolves the delegate first. An exception from the delegate's init is caught and
		// logged, so it never reaches the caller.
		syncCarrierService();
		if (carrierService != null)
			try {
				carrierService.init(mainActivity, appId);
			} catch (Exception e) {
				LogUtils.w("carrierService init failed!"+e.getMessage());
			}
	}

	/* (non-Javadoc)
	 * @see com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl#carrierPay(com.qualatec.twOfflineSdk.bean.PayWay, java.lang.String, android.app.Activity)
	 */
	public void carrierPay(PayWay pw, String tradeId, Activity mainActivity) {
		LogUtils.i("进行运营商支付");
		if (carrierService != null){
			// The delegate is a separate object, so the good and pay way set on this proxy are
			// copied onto it before paying.
			carrierService.setCurPayGood(getCurPayGood());
			carrierService.setCurPayWay(getCurPayWay());
			carrierService.carrierPay(pw, tradeId, mainActivity);
		}else
			{
				LogUtils.w("carrierService is null");
				// With no delegate the caller still gets a callback: code 1000 with a failed
				// message, tradeId as both ids, and the pay way's real price.
				CallbackManager.onPayCallBack(1000, "支付失败", tradeId, tradeId,pw.getRealPrice());
		}
	}

	/* (non-Javadoc)
	 * @see com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl#channelPay(com.qualatec.twOfflineSdk.bean.PayWay, java.lang.String, android.app.Activity)
	 */
	public void channelPay(PayWay pw, String tradeId, Activity mainActivity) {
		// No carrier is involved: code 9999 with a success message is reported at once, again with
		// tradeId as both ids.
		CallbackManager.onPayCallBack(9999, "支付成功", tradeId, tradeId,pw.getRealPrice());
	}

	/* (non-Javadoc)
	 * @see com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl#channelOrder(com.qualatec.twOfflineSdk.bean.PayWay, java.lang.String, android.app.Activity)
	 */
	public void channelOrder(PayWay pw, String tradeId, Activity mainActivity) {
		// Same immediate report as channelPay.
		CallbackManager.onPayCallBack(9999, "支付成功", tradeId, tradeId,pw.getRealPrice());
	}
	
	/* (non-Javadoc)
	 * @see com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl#carrierOrder(com.qualatec.twOfflineSdk.bean.PayWay, java.lang.String, android.app.Activity)
	 */
	public void carrierOrder(PayWay pw, String tradeId, Activity mainActivity) {
		LogUtils.i("carrierOrder 进行运营商支付");
		if (carrierService != null){
			// Same copy-then-forward as carrierPay, ending in the delegate's carrierOrder.
			carrierService.setCurPayGood(getCurPayGood());
			carrierService.setCurPayWay(getCurPayWay());
			carrierService.carrierOrder(pw, tradeId, mainActivity);
		}else
			{
				LogUtils.w("carrierService is null");
				CallbackManager.onPayCallBack(1000, "支付失败", tradeId, tradeId,pw.getRealPrice());
		}
	}

}
