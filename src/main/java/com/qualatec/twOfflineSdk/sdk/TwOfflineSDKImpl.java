/*
 * Abstract base of an offline billing SDK that gates login and payment on its own init and login
 * flags and reports each outcome through static CallbackManager calls instead of return values.
 * The public doInit checks the appId against the loaded pay config, records a launch, and shows
 * zero, one or two splash screens in turn; only then does the private doInit run the subclass init
 * and set isInit. Login sets isLogined, which every pay and order entry checks. Those entries then
 * validate their input, refuse while QualatecPayConfig reports a payment in progress, and look up
 * the goods; once SimpleManager has synced, they choose a pay way and send it to channel or
 * carrier methods that subclasses supply. Static set, get and redeemCode call a remote service
 * through HttpAsyncTaskUtil; set and get wrap their payload with Gson and 3DES.
 */
package com.qualatec.twOfflineSdk.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.bean.CacheModel;
import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.LoginTypeBean;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.ReturnModel;
import com.qualatec.twOfflineSdk.bean.UserInfo;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.carrier.CarrierManager;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.paycfg.PayConfigUtil;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twOfflineSdk.simplesdk.SimpleManager;
import com.qualatec.twOfflineSdk.tools.DesUtil;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;
import com.tw.FenreVex.EventCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计费SDK实现类.
 */

public abstract class TwOfflineSDKImpl implements ITwOfflineSDK {
    /**
     * Set only by the private doInit after the subclass init returns; both login paths report 3001
     * while it is false.
     */
    private boolean isInit = false; // SDK是否完成初始化
    /**
     * Set to true before loginChannel runs and cleared only when it throws; the three
     * doPay/doOrder entries refuse with code 1000 while it is false.
     */
    private boolean isLogined = false; //用户是否登录
    private boolean isOrder ;
    /**
     * Written by pay and order each time a pay way is dispatched, so subclass payment code can
     * read the goods and way in use through the getters below.
     */
    private Goods curPayGood; // 当前购买商品
    private PayWay curPayWay; // 当前支付方式
    
    public boolean isLogined() {
        return isLogined;
    }
    
    public void setLogined(boolean isLogined) {
        this.isLogined = isLogined;
    }
    
    public Goods getCurPayGood() {
        return curPayGood;
    }
    
    public void setCurPayGood(Goods curPayGood) {
        this.curPayGood = curPayGood;
    }
    
    public PayWay getCurPayWay() {
        return curPayWay;
    }
    
    public void setCurPayWay(PayWay curPayWay) {
        this.curPayWay = curPayWay;
    }

    public final void loginQualatec(Activity context) {
        // Without init the caller gets 3001 with empty id, nickname and token, and the logged-in
        // flag is left untouched.
        if (!isInit) {
            LogUtils.w("还没有进行初始化，无法登录");
            CallbackManager.onLoginCallBack(3001, "", "", "");
            return;
        }
        LogUtils.i("登录开始");
        // The flag is raised before the channel login finishes, so if loginChannel returns null no
        // callback fires and the user still counts as logged in.
        isLogined = true;

        try {
            UserInfo userInfo = loginChannel(context);
            if (userInfo != null) {
                CallbackManager.onLoginCallBack(3000, userInfo.getQualatecUserId(),
                        userInfo.getNickName(), userInfo.getToken());
            }
        } catch (Exception e) {
            LogUtils.w("登录异常:" + e.getMessage());
            isLogined = false;
            CallbackManager.onLoginCallBack(3001, "", "", "");
        }
    }
    
    /**
     * 渠道登陆
     */
    @Override
	public UserInfo loginChannel(final Activity context) {
    	UserInfo uerInfo = new UserInfo();
    	uerInfo.setChannelUserId("");
    	uerInfo.setNickName("");
    	uerInfo.setQualatecUserId("");
    	uerInfo.setToken("");
        uerInfo.setCode(3000);
		return uerInfo;
	}
    
    
    @Override
	public UserInfo loginChannelWithoutUi(final Activity context) {
    	UserInfo uerInfo = new UserInfo();
    	uerInfo.setChannelUserId("");
    	uerInfo.setNickName("");
    	uerInfo.setQualatecUserId("");
    	uerInfo.setToken("");
        uerInfo.setCode(3000);
		return uerInfo;
	}

    public final void doInit(final Activity activity, final String appId, final TwOfflineCallback callback) {
        LogUtils.i("doInit  begin");
        // The channel id falls back to "0" when there is no pay config or it has no channel id,
        // and it goes to the init callback on both success and failure.
        String channelId = "0";
        if (QualatecPayConfig.getPayConfig() != null && QualatecPayConfig.getPayConfig().getChannelsId() != null) {
            channelId = QualatecPayConfig.getPayConfig().getChannelsId();
        }
        final String cId = channelId;

        // The appId match ignores case; a missing config, a missing application id or a mismatch
        // all report 4001 and leave isInit false.
        if (QualatecPayConfig.getPayConfig() != null && QualatecPayConfig.getPayConfig().getApplicationId() != null
                && QualatecPayConfig.getPayConfig().getApplicationId().equalsIgnoreCase(appId)) {
            LogUtils.i("appId verify successed");
            LogUtils.i("step0--上传初始化记录");
            RecordManager mgr = new RecordManager(activity);
            mgr.addLaunchRecord();
            // Both flags come from asset XML files and are on only for the exact text "true"; for
            // example, splashTwScreen "true" with splashBanner "false" shows only the logo splash
            // and then initialises.
            final boolean isTwSplash = Tools.getValueFromAssetsByParamName(activity, "twOfflinePay.xml", "splashTwScreen").equals("true");
            final boolean isBannerSplash = Tools.getValueFromAssetsByParamName(activity, "twSetting.xml", "splashBanner").equals("true");
            if(isTwSplash){
            	// The logo splash gets separate landscape and portrait drawables; the private
            	// doInit runs only from the last splash's end callback, so isInit stays false
            	// while any splash is showing.
            	Tools.setChanenlLogo(activity,  DeviceUtil.isLandScape(activity), Resource.getDrawable(activity, "tw_logo_l"), Resource.getDrawable(activity, "tw_logo_p"), new TwOfflineCallback() {
					@Override
					public void onResponse(int eventCode, String message) {
						LogUtils.i("TwSplash ended");
						if(isBannerSplash){
							LogUtils.i("Tw BannerSplash started");
			        		// The banner splash passes the same drawable for both orientations and
			        		// chains straight into initialisation when it ends.
			        		Tools.setChanenlLogo(activity,  DeviceUtil.isLandScape(activity), Resource.getDrawable(activity, "tw_logo_bh"), Resource.getDrawable(activity, "tw_logo_bh"), new TwOfflineCallback() {
								
								@Override
								public void onResponse(int eventCode, String message) {
									LogUtils.i("Tw BannerSplash ended");
							    	TwOfflineSDKImpl.this.doInit(activity, appId, cId);
								}
							});
			        	}else{
			        		TwOfflineSDKImpl.this.doInit(activity, appId, cId);
			        	}
					}
				});
            }else{
            	if(isBannerSplash){
            		LogUtils.i("Tw BannerSplash started");
            		Tools.setChanenlLogo(activity,  DeviceUtil.isLandScape(activity), Resource.getDrawable(activity, "tw_logo_bh"), Resource.getDrawable(activity, "tw_logo_bh"), new TwOfflineCallback() {
						
						@Override
						public void onResponse(int eventCode, String message) {
							LogUtils.i("Tw BannerSplash ended");
					    	TwOfflineSDKImpl.this.doInit(activity, appId, cId);
						}
					});
            	}else{
            		TwOfflineSDKImpl.this.doInit(activity, appId, cId);
            	}
            }
        } else {
            LogUtils.w("appId verify failed");
            CallbackManager.onInitCallBack(4001, channelId);
        }
    }
		
	/**
	 * The subclass init runs first, then isInit is set, then 4000 is reported; if init throws, the
	 * flag stays false and no init callback fires.
	 */
	private void doInit(final Activity activity, final String appId, String cId){
		// 调用其他渠道SDK初始化
        init(activity, appId);
        // 初始化完成
        isInit = true;
        // 初始化成功，回调
        CallbackManager
                .onInitCallBack(4000, cId);
        LogUtils.i("doInit success");
	}
	
    /**
     * 执行支付流程
     */
    public final void doPay(String payCode, final String orderNumber, final Activity activity, final String payType) {
        // Checks run in a fixed order (login, arguments, in-progress payment, goods config), and
        // each failure reports 1000 with orderNumber in both order fields.
        if (!isLogined) {
            LogUtils.w("尚未登录，无法调用支付服务");
            CallbackManager.onPayCallBack(1000, "尚未登录，无法调用支付服务", orderNumber, orderNumber, null);
            return;
        }
        if (!StringUtils.isStrValid(payCode) || !StringUtils.isStrValid(orderNumber) || null == activity) {
            // A null order number is reported as an empty string, so the callback never receives
            // null for either order field.
            String orderNum = orderNumber == null ? "" : orderNumber;
            CallbackManager.onPayCallBack(1000, "参数错误", orderNum, orderNum, null);
            LogUtils.w("参数错误");
            return;
        }
        
        // The in-progress flag is global in QualatecPayConfig; this class sets it to true on the
        // dispatch paths below but never sets it back to false.
        if (QualatecPayConfig.isPaying()) {
            CallbackManager.onPayCallBack(1000, "支付正在进行中", orderNumber, orderNumber, null);
            LogUtils.w("支付正在进行中");
            activity.runOnUiThread(new Runnable() {
                
                public void run() {
                    Toast.makeText(activity, "上一次支付尚未结束，请稍后再试", Toast.LENGTH_LONG).show();
                    
                }
            });
            return;
        }
        final Goods payGood = QualatecPayConfig.getPayGood(payCode); //需要支付的商品信息
        if (null == payGood || null == payGood.getPayWayList()) {
            CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber, null);
            LogUtils.w("没有配置支付方式");
            return;
        }
        final List<PayWay> payWayList = payGood.getPayWayList();
        // The pay way is chosen only inside syncFinished, after SimpleManager has synced, and the
        // carrier switches are read at that point.
        SimpleManager simpleManager = new SimpleManager();
        simpleManager.init(QualatecPayConfig.getPayConfig().getApplicationId(), QualatecPayConfig.getPayConfig().getChannelsId(), new SyncTwpayCallback(){

            @Override
            public void syncFinished() {
                // With several pay ways, the detected carrier's way wins when that carrier's
                // switch is on; those branches hand over to the list-matching pay and return
                // before the in-progress flag is set here.
                if (payWayList.size() > 1) {
                    PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay(); //获取当前运营商信息
                    if (null != carrierPayWay && null != carrierPayWay.getId()) {
                        if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CM.toString()) && SimpleManager.isCmSwitch()) { //如果是移动判断移动的开关打卡没打开
                            pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
                            return;
                        }
                        else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.MM.toString()) && SimpleManager.isMmSwitch()) { //如果是MM判断移动的开关打卡没打开
                            pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
                            return;
                        }
                        else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CU.toString())
                               && SimpleManager.isCuSwitch()) { //如果是联通卡判断联通的开关打卡没打开
                            pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
                            return;
                        }
                        else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CT.toString())
                                && SimpleManager.isCtSwitch()) { //如果是电信卡判断电信的开关打卡没打开
                            pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
                            return;
                        }
                    }
                    // Otherwise list order decides: the first third-party way is taken, and when
                    // payType equals the carrier type the first non-third-party way also
                    // qualifies. For example, [carrier, third] gives the carrier way for a carrier
                    // payType and the third-party way for any other payType.
                    QualatecPayConfig.setPaying(true);
                    for (PayWay payWay : payWayList) {
                        if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
                            pay(payWay, payGood, orderNumber, activity);
                            return;
                        } else if (payType.equals(PayConfigUtil.OPERATOR_CARRIER) && !payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
                            pay(payWay, payGood, orderNumber, activity);
                            return;
                        }
                    }
                    // Reached when no way qualifies, for example when every way is a carrier way
                    // and payType is not the carrier type.
                    CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber,
                            null);
                    LogUtils.w("没有配置支付方式");
                    
                } else if (payWayList.size() == 1) {
                    QualatecPayConfig.setPaying(true);
                    //如果存在折扣，在Toast中显示出来
                    final PayWay payWay = payWayList.get(0);
                    // The discount toast appears only when selloff is non-blank and not "100"; the
                    // payment goes ahead at once without waiting for the toast.
                    if (null != payWay && StringUtils.isStrValid(payWay.getSelloff()) && !"100".equals(payWay.getSelloff())) {
                        activity.runOnUiThread(new Runnable() {
                            
                            public void run() {
                                String sellOff = payWay.getSelloff();
                                // Only the last '0' is cut: "80" shows "8", "85" stays "85", and
                                // "800" shows "80".
                                if (sellOff.endsWith("0")) {
                                    sellOff = sellOff.substring(0, sellOff.lastIndexOf("0"));
                                }
                                Toast.makeText(activity, "使用微信、支付宝等方式支付享受" + sellOff + "折优惠", Toast.LENGTH_LONG).show();                            
                            }
                        });
                    }
                    pay(payWayList.get(0), payGood, orderNumber, activity);
                } else {
                    CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber, null);
                    LogUtils.w("没有配置支付方式");
                }
            }
            
        });
        
    }
    
	/**
	 * Follows the same checks as the four-argument doPay, but with no payType; when no carrier way
	 * applies, the user picks from a multi-pay dialog.
	 */
	public final void doPay(String payCode, String orderNumber, Activity activity) {
		if (!isLogined) {
            LogUtils.w("尚未登录，无法调用支付服务");
            CallbackManager.onPayCallBack(1000, "尚未登录，无法调用支付服务", orderNumber, orderNumber, null);
            return;
        }
        if (!StringUtils.isStrValid(payCode) || !StringUtils.isStrValid(orderNumber) || null == activity) {
            String orderNum = orderNumber == null ? "" : orderNumber;
            CallbackManager.onPayCallBack(1000, "参数错误", orderNum, orderNum, null);
            LogUtils.w("参数错误");
            return;
        }
        
        if (QualatecPayConfig.isPaying()) {
            CallbackManager.onPayCallBack(1000, "支付正在进行中", orderNumber, orderNumber, null);
            LogUtils.w("支付正在进行中");
            activity.runOnUiThread(new Runnable() {
                
                public void run() {
                    Toast.makeText(activity, "上一次支付尚未结束，请稍后再试", Toast.LENGTH_LONG).show();
                    
                }
            });
            return;
        }
        final Goods payGood = QualatecPayConfig.getPayGood(payCode); //需要支付的商品信息
        if (null == payGood || null == payGood.getPayWayList()) {
            CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber, null);
            LogUtils.w("没有配置支付方式");
            return;
        }
        final List<PayWay> payWayList = payGood.getPayWayList();
        SimpleManager simpleManager = new SimpleManager();
        simpleManager.init(QualatecPayConfig.getPayConfig().getApplicationId(), QualatecPayConfig.getPayConfig().getChannelsId(), new SyncTwpayCallback(){

            @Override
            public void syncFinished() {
                if (payWayList.size() > 1) {
                    // Unlike the other two entries, the CT branch here also needs
                    // PayConfigUtil.checkMcccProvince to accept the carrier way.
                    PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay(); //获取当前运营商信息
                    if (null != carrierPayWay && null != carrierPayWay.getId()) {
                        if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CM.toString()) && SimpleManager.isCmSwitch()) { //如果是移动判断移动的开关打卡没打开
                            pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
                            return;
                        }
                        else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.MM.toString()) && SimpleManager.isMmSwitch()) { //如果是MM判断移动的开关打卡没打开
                            pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
                            return;
                        }
                        else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CU.toString())
                               && SimpleManager.isCuSwitch()) { //如果是联通卡判断联通的开关打卡没打开
                            pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
                            return;
                        }
                        else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CT.toString())
                                && SimpleManager.isCtSwitch()
                                && PayConfigUtil.checkMcccProvince(carrierPayWay)	) { //如果是电信卡判断电信的开关打卡没打开
                            pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
                            return;
                        }
                    }
                    // The in-progress flag is set before the dialog opens, so a second doPay call
                    // is refused while the dialog is showing.
                    QualatecPayConfig.setPaying(true);
                    TwMultiPayDialog.getMultiPayDialog(activity).doPayDialog(orderNumber, payGood);
                } else if (payWayList.size() == 1) {
                    QualatecPayConfig.setPaying(true);
                    //如果存在折扣，在Toast中显示出来
                    final PayWay payWay = payWayList.get(0);
                    if (null != payWay && StringUtils.isStrValid(payWay.getSelloff()) && !"100".equals(payWay.getSelloff())) {
                        activity.runOnUiThread(new Runnable() {
                            
                            public void run() {
                                String sellOff = payWay.getSelloff();
                                if (sellOff.endsWith("0")) {
                                    sellOff = sellOff.substring(0, sellOff.lastIndexOf("0"));
                                }
                                Toast.makeText(activity, "使用微信、支付宝等方式支付享受" + sellOff + "折优惠", Toast.LENGTH_LONG).show();                            
                            }
                        });
                    }
                    pay(payWayList.get(0), payGood, orderNumber, activity);
                } else {
                    CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber, null);
                    LogUtils.w("没有配置支付方式");
                }
            }
            
        });
	}
	
	 // 初始化订购topay接口
    public final void doOrder(String payCode, final String orderNumber, final Activity activity) {
        // Mirrors the three-argument doPay step for step but dispatches through order, which ends
        // in channelOrder or carrierOrder instead of the pay methods.
        if (!isLogined) {
            LogUtils.w("尚未登录，无法调用支付服务");
            CallbackManager.onPayCallBack(1000, "尚未登录，无法调用支付服务", orderNumber, orderNumber, null);
            return;
        }
        if (!StringUtils.isStrValid(payCode) || !StringUtils.isStrValid(orderNumber) || null == activity) {
            String orderNum = orderNumber == null ? "" : orderNumber;
            CallbackManager.onPayCallBack(1000, "参数错误", orderNum, orderNum, null);
            LogUtils.w("参数错误");
            return;
        }
        
        if (QualatecPayConfig.isPaying()) {
            CallbackManager.onPayCallBack(1000, "支付正在进行中", orderNumber, orderNumber, null);
            LogUtils.w("支付正在进行中");
            activity.runOnUiThread(new Runnable() {
                
                public void run() {
                    Toast.makeText(activity, "上一次支付尚未结束，请稍后再试", Toast.LENGTH_LONG).show();
                    
                }
            });
            return;
        }
        final Goods payGood = QualatecPayConfig.getPayGood(payCode); //需要支付的商品信息
        if (null == payGood || null == payGood.getPayWayList()) {
            CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber, null);
            LogUtils.w("没有配置支付方式");
            return;
        }
        final List<PayWay> payWayList = payGood.getPayWayList();
        SimpleManager simpleManager = new SimpleManager();
        simpleManager.init(QualatecPayConfig.getPayConfig().getApplicationId(), QualatecPayConfig.getPayConfig().getChannelsId(), new SyncTwpayCallback(){

            @Override
            public void syncFinished() {
                // Carrier preference works as in doPay, with no province check on CT; without a
                // match, the multi-pay dialog is shown.
                if (payWayList.size() > 1) {
                    PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay(); //获取当前运营商信息
                    if (null != carrierPayWay && null != carrierPayWay.getId()) {
                        if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CM.toString()) && SimpleManager.isCmSwitch()) { //如果是移动判断移动的开关打卡没打开
                            order(carrierPayWay, payGood, orderNumber, activity, payWayList);
                            return;
                        }
                        else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.MM.toString()) && SimpleManager.isMmSwitch()){ //如果是MM判断移动的开关打卡没打开
                            order(carrierPayWay, payGood, orderNumber, activity, payWayList);
                            return;
                        }
                        else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CU.toString())
                               && SimpleManager.isCuSwitch()) { //如果是联通卡判断联通的开关打卡没打开
                            order(carrierPayWay, payGood, orderNumber, activity, payWayList);
                            return;
                        }
                        else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CT.toString())
                                && SimpleManager.isCtSwitch()) { //如果是电信卡判断电信的开关打卡没打开
                            order(carrierPayWay, payGood, orderNumber, activity, payWayList);
                            return;
                        }
                    }
                    QualatecPayConfig.setPaying(true);
                    TwMultiPayDialog.getMultiPayDialog(activity).doPayDialog(orderNumber, payGood);
                } else if (payWayList.size() == 1) {
                    QualatecPayConfig.setPaying(true);
                    //如果存在折扣，在Toast中显示出来
                    final PayWay payWay = payWayList.get(0);
                    if (null != payWay && StringUtils.isStrValid(payWay.getSelloff()) && !"100".equals(payWay.getSelloff())) {
                        activity.runOnUiThread(new Runnable() {
                            
                            public void run() {
                                String sellOff = payWay.getSelloff();
                                if (sellOff.endsWith("0")) {
                                    sellOff = sellOff.substring(0, sellOff.lastIndexOf("0"));
                                }
                                Toast.makeText(activity, "使用微信、支付宝等方式支付享受" + sellOff + "折优惠", Toast.LENGTH_LONG).show();                            
                            }
                        });
                    }
                    // The single-way path shows the same discount toast as doPay before placing
                    // the order.
                    order(payWayList.get(0), payGood, orderNumber, activity);
                } else {
                    CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber, null);
                    LogUtils.w("没有配置支付方式");
                }
            }
            
        });

    }
	
	// 在支付方式列表中找到与当前运营商一致的方式执行支付
	private void pay(PayWay carrierPayWay, final Goods payGood, final String orderNumber,
            final Activity activity, final List<PayWay> payWayList){
		// Finds the list entry whose id equals the carrier way's id and dispatches that entry, not
		// carrierPayWay itself; with no match it reports 1000.
		for (final PayWay payWay : payWayList) {
            if (payWay.getId().equals(carrierPayWay.getId())) {
                pay(payWay, payGood, orderNumber, activity);
                return;
            }
        }
		CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber, null);
		LogUtils.w("没有配置支付方式");
	}

	private void order(PayWay carrierPayWay, final Goods payGood, final String orderNumber,
            final Activity activity, final List<PayWay> payWayList){
		// Same id match as the list-taking pay, but it dispatches through order.
		for (final PayWay payWay : payWayList) {
            if (payWay.getId().equals(carrierPayWay.getId())) {
                order(payWay, payGood, orderNumber, activity);
                return;
            }
        }
		CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber, null);
		LogUtils.w("没有配置支付方式");
	}
	
    /**
     * 执行支付流程
     */
    public final void pay(final PayWay payWay, final Goods good, String orderNumber, Activity context) {

    	// The goods and way are stored before dispatch so the subclass payment code can read them
    	// through getCurPayGood and getCurPayWay.
    	curPayGood = good;
    	curPayWay = payWay;
    	// Ways whose operator is the third-party constant go to channelPay; every other operator
    	// value goes to carrierPay.
    	if(payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)){//渠道充值
    		channelPay(payWay,orderNumber,context);
    	}else{//运营商计费
    		carrierPay(payWay,orderNumber,context);
    	}
    	
    }
    
    /**
     * Stores the current goods and way just as pay does, then routes third-party ways to
     * channelOrder and all others to carrierOrder.
     */
    public final void order(final PayWay payWay, final Goods good, final String orderNumber, Activity context) {

    	curPayGood = good;
    	curPayWay = payWay;
    	if(payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)){//渠道充值
    		channelOrder(payWay,orderNumber,context);
    	}else{//运营商计费
    		carrierOrder(payWay,orderNumber,context);
    	}
    
    }
    
    @Override
	public int getPayIconByType(Context mContext, String id) {
    	// The id is ignored, so every pay type gets the same drawable.
    	return Resource.getDrawable(mContext, "tw_zxzf");
	}

	@Override
    public void exit(final Activity activity) {
        // Confirm dismisses the dialog, finishes the activity and then reports 5000; cancel only
        // dismisses and reports 5001.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
                CallbackManager
                        .onExitCallBack(5000);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CallbackManager
                        .onExitCallBack(5001);
            }
        });
        builder.create().show();
    }

    public String getDeclareMsg(Context context) {
        // Builds a one-element array such as [{"type":"1","msg":"..."}]; a missing DeclareMsg
        // asset value becomes an empty msg.
        JSONArray msgList = new JSONArray();
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", "1");
            String declare = Tools.getValueFromAssetsByParamName(context,
                    "twOfflinePay.xml", "DeclareMsg");
            if (declare == null) {
                declare = "";
            }
            msg.put("msg", declare);
            msgList.put(0, msg);
        }  catch (JSONException e) {
            e.printStackTrace();
        }

        return msgList.toString();
    }

	public List<LoginTypeBean> getLoginTypeList() {
	// Offers only the guest type 101, which is the value doLoginWithoutUI handles as a login.
	List<LoginTypeBean> typeList = new ArrayList<LoginTypeBean>();
		LoginTypeBean  loginTypeBeanGuest = new LoginTypeBean();
		loginTypeBeanGuest.setLoginType(101);
		loginTypeBeanGuest.setLoginTypeName("游客登录");
		typeList.add(loginTypeBeanGuest);
	        return typeList;
	}

	/**
	 * loginCallback is used only by type 100 when there is no network; type 100 with a network
	 * does nothing, and any value other than 100 or 101 is ignored.
	 */
	public void doLoginWithoutUI(final Activity context, TwOfflineCallback loginCallback,int loginType) {
		LoginResultBean loginResultBean = new LoginResultBean();
        if (!isInit) {
            LogUtils.w("还没有进行初始化，无法登录");
            CallbackManager.onLoginCallBack(3001, "", "", "");
        } else {
        		switch(loginType){
        		case 100:
                    // With no network, a LoginResultBean holding code 3001 is sent to
                    // loginCallback as JSON under EventCode.LOGIN_EVENT_CODE, and a network-error
                    // toast is posted to the UI thread.
                    if (!DeviceUtil.haveInternet(context)) {
                    	loginResultBean.code = 3001;
                        loginCallback.onResponse(EventCode.LOGIN_EVENT_CODE, Tools.ToJson(loginResultBean));
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            	 Toast.makeText(context, Resource.getString(context, "tw_err_network"),  Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
        			break;
        		case 101:
                	LogUtils.i("登录开始");
                	// Repeats the main login sequence: the flag is raised first, then cleared with
                	// 3001 if loginChannel throws.
                	isLogined = true;

                    try {
                        UserInfo userInfo = loginChannel(context);
                        if (userInfo != null) {
                            CallbackManager.onLoginCallBack(3000, userInfo.getQualatecUserId(),
                                    userInfo.getNickName(), userInfo.getToken());
                        }
                    } catch (Exception e) {
                        LogUtils.w("登录异常:" + e.getMessage());
                        isLogined = false;
                        CallbackManager.onLoginCallBack(3001, "", "", "");
                    }
        			break;
        		default:
        		}
        }
	}

	public static void set(final String key,final String value,final TwStorageSetCallBack callback){
    	// A null or whitespace-only key or value gives onError with 1002, and no request is sent.
    	if(key==null || value==null || key.trim().equals("") || value.trim().equals("")){
			callback.onError("key or value can not be null value",1002);
		}else{
		   	CacheModel model = new CacheModel();
		   	// The stored key is the value from Tools.genarateUUID() followed by the caller's key,
		   	// and get builds its key the same way, so a set and a get reach the same entry only
		   	// when that call returns the same value both times.
		   	String uuid = Tools.genarateUUID();
		   	model.setKey(uuid+key);
		   	model.setData(value);
		   	Gson gson=new Gson();  
		   	// The Gson JSON of the model is 3DES-encrypted with the same key string that get and
		   	// the conflict branch below use to decrypt, and it is sent as the single "data"
		   	// parameter.
		   	String s = gson.toJson(model);
		   	try {
				String data = DesUtil.encrypt3des(s, "REPLACE_WITH_3DES_KEY_24");
		    	HashMap<String,String> param = new HashMap<String,String>();
				param.put("data", data);
				HttpAsyncTaskUtil.doRequest(RequestConstant.TwCache_Set_flag, param,
						new HttpTaskCallback() {
						@Override
						public void responseData(String returnObject) {
							if(returnObject !=null){
					        	try {
						        	Gson gson1=new Gson();
						        	ReturnModel returnModel = gson1.fromJson(returnObject, ReturnModel.class);
						        	// With result code "0000", empty content means the value was
						        	// stored and onSuccess gets the caller's unprefixed key; any
						        	// other content is decrypted and passed to onConflict with the
						        	// value that was offered.
						        	if(returnModel.getCode().equals("0000")){//op success
						        		if(returnModel.getContent() == null || returnModel.getContent().trim().equals("")){
						        			callback.onSuccess(key);
						        		}else{//value conflict
						        			String decryptedString = DesUtil.decrypt3des(returnModel.getContent(),"REPLACE_WITH_3DES_KEY_24");
						        			System.out.println("decryptedString is "+decryptedString);
						        			callback.onConflict(key, value,decryptedString);
						        		}
					        		}else{
					        			// A result code other than "0000" sends the server's
					        			// content to onError with 1005.
					        			callback.onError(returnModel.getContent(),1005);
					        		}
					        	}catch (Exception e) {
					        		// Failures while parsing, decrypting or in the callback itself
					        		// all end as 1005 with the key as the message.
					        		callback.onError(key,1005);
								}
							}else{
								callback.onError(key,1005);
							}
						}
				});
			} catch (Exception e) {
				// An encryption or request-setup failure also reports 1005, before any response
				// arrives.
				callback.onError(key,1005);
			}
		}
    }

    public static void get(final String key,final TwStorageGetCallBack callback){
	   	// A null or whitespace-only key gives 1002, and no request is sent.
	   	if(key==null || key.trim().equals("")){
	   		callback.onError("key can not be null value",1002);
	   	}else{
		   	try {
		    	HashMap<String,String> param = new HashMap<String,String>();
				// The key gets the same Tools.genarateUUID() prefix that set adds before storing.
				param.put("key", Tools.genarateUUID()+key);
				HttpAsyncTaskUtil.doRequest(RequestConstant.TwCache_Get_flag, param, new HttpTaskCallback() {
						@Override
						public void responseData(String returnObject) {
							if(returnObject != null){
				            	try {
				    				Gson gson1=new Gson();
				    				ReturnModel returnModel = gson1.fromJson(returnObject, ReturnModel.class);
				    				if(returnModel.getCode().equals("0000")){//op success
				    		        	// With code "0000", empty content means not found and
				    		        	// reports 1001; otherwise the content is decrypted and
				    		        	// given to onSuccess with the caller's unprefixed key.
				    		        	if(returnModel.getContent() == null || returnModel.getContent().trim().equals("")){
				    		        		callback.onError(returnModel.getContent(),1001);
				    		        	}else{
				    		        		String decryptedString = DesUtil.decrypt3des(returnModel.getContent(),"REPLACE_WITH_3DES_KEY_24");
				    		    			System.out.println("decryptedString is "+decryptedString);
				    		    			callback.onSuccess(key,decryptedString);
				    		        	}
				    				}else{//op fail
				    					// A result code other than "0000" also reports 1001, with
				    					// the server's content as the message.
				    					callback.onError(returnModel.getContent(),1001);
				    				}
				    			} catch (Exception e) {
				    				// Parse or decrypt failures and a null response report 1005.
				    				callback.onError(key,1005);
				    			}
							}else{
								callback.onError(key,1005);
							}
						}
				});
		   	} catch (Exception e) {
		   		callback.onError(key,1005);
		   	}
		}
   }
    
    /**
     * 礼品码服务
     * @param code 兑换码
     * @param callback 回调接口
     */
	public static void redeemCode(String code, final TwRedeemCallback callback) {
			// Sends the application id, the first element of the device info array for the game
			// context as the user id, and the code as activityCode.
			HashMap<String,String> param = new HashMap<String,String>();
			param.put("appId", QualatecPayConfig.getPayConfig().getApplicationId());
			param.put("userId", DeviceUtil.getDeviceInfo(QualatecPayConfig.getGameContext())[0]);
			param.put("activityCode", code);
			LogUtils.i("begin to do redeem");
			HttpAsyncTaskUtil.doRequest(RequestConstant.REDEEM_FLAG, param,
					new HttpTaskCallback() {
					@Override
					public void responseData(String returnObject) {
						if(returnObject !=null){
				        	try {
					        	System.out.println("redeem returns "+returnObject);
				    			JSONObject returnModel = new JSONObject(returnObject);
				    			// The cast expects resultCode to be a JSON string; a numeric value
				    			// throws ClassCastException and falls through to 10060.
				    			String returnCode = (String)returnModel.get("resultCode");
				    			System.out.println("redeem returnCode is "+returnCode);
				                   if(returnCode.equals("0000")){//op success
				                	   callback.onSuccess(code,returnModel.toString());
				                   }else  if(returnCode.equals("0051")){//op fail
				                       callback.onError(10051,"CodeNotFound");
				                   }else  if(returnCode.equals("0052")){
				                       callback.onError(10052,"MaxRedeemsExceeded");
				                   }else  if(returnCode.equals("0053")){
				                       callback.onError(10053,"NotYetValid");
				                   }else  if(returnCode.equals("0054")){
				                       callback.onError(10054,"MaxAccountsExceeded");
				                   }else  if(returnCode.equals("0055")){
				                       callback.onError(10055,"CodeExpired");
				                   }else{
				                       callback.onError(10061,"Unknown");
				                   }
	
				    		}catch (Exception e) {
				    			// A JSON parse failure and a null response both report 10060.
				    			callback.onError(10060,"ERROR_NETWORK_FAILURE");
							}
						}else{
							System.out.println("redeem returnObject is null");
							callback.onError(10060,"ERROR_NETWORK_FAILURE");
						}
					}
			});
	}
	
	 /**
     * 判断支付方式是否打开，只看商品的第一个支付方式
     * @param payCode 计费点
     * @param payType 支付类型
     */
    public boolean isPayWayOpened(String payCode, String payType) {
    	boolean result = true;
        final Goods payGood = QualatecPayConfig.getPayGood(payCode); //需要支付的商品信息
        if (null == payGood || null == payGood.getPayWayList()) {
        	LogUtils.w("没有配置支付方式");
        	result = false;
            return result;
        }
        
        final List<PayWay> payWayList = payGood.getPayWayList();
        Iterator<PayWay> iterator = payWayList.iterator();
        if (!iterator.hasNext()) {
        	result = false;
        	return result;
        }
        final PayWay payWay = iterator.next();
        // The condition reduces to "not third-party and payType not carrier", so the result is
        // true when the first way is third-party or payType equals the carrier type. For example,
        // a carrier-first list is open for a carrier payType and closed for any other payType.
        if (!payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)
                && (!payType.equals(PayConfigUtil.OPERATOR_CARRIER) || payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD))) {
        	result = false;
        }

    	return result;
    	
    }
	
    @Override
    public void channelOrder(PayWay payWay,String orderNumber, Activity activity) {
		// Unless a subclass overrides this, every order routed to a third-party way fails with
		// 1000.
		CallbackManager.onPayCallBack(1000, "参数错误", orderNumber, orderNumber, null);
	};
    
    @Override
    public void carrierOrder(PayWay payWay,String orderNumber, Activity activity) {
		// Unless a subclass overrides this, every order routed to a carrier way fails with 1000.
		CallbackManager.onPayCallBack(1000, "参数错误", orderNumber, orderNumber, null);
	};

}
