/*
 * Defines the two-digit string codes that SDK callbacks report for payment, login, init, destroy,
 * user center, forum, floating window, user info, logout, version check, app update and gift
 * packs. A code is unique only within its group. "01" means success in most groups, but in the
 * version check group it is HaveNameVersionApp, and "03" is an exception in some groups and other
 * outcomes in others. The receiver must know which operation produced a code before reading it.
 */
package com.tw.FenreVex;

/**
 * The version check and app update codes sit in one section yet both count from "01". The gift
 * pack codes are not declared in numeric order: RedeemFail is "05", and RedeemErrorTenTimes and
 * GiftPackUsered take "03" and "04".
 */
public class ResultCode {

	//----------------在线支付----------------
	
	//支付成功
	public static final String PayTwSDKSuccess = "01";

	//支付失败
	public static final String PayTwSDKFail = "02";
	
	//请等待上笔订单完成
	public static final String PayTwSDKNotTimeOut = "03";
	
	//支付正在进行
	public static final String PayTwSDKRuning = "04";
	
	//取消支付
	public static final String PayTwSDKCannel = "05";
	
	//支付异常
	public static final String PayTwSDKException = "06";
	
	//----------------SDK登录----------------
	
	//登录成功
	public static final String LoginTwSDKSuccess = "01";

	//登录失败
	public static final String LoginTwSDKError = "02";
	
	/**
	 * In the login group "03" has this name and the exception code moves to "04", while in the
	 * payment group "04" is PayTwSDKRuning. Login and payment codes above "02" therefore do not
	 * line up.
	 */
	public static final String LoginTwSDKNotTimeOut = "03";
	
	//登录异常
	public static final String LoginTwSDKException = "04";
	
	//取消登录
	public static final String LoginTwSDKCannel = "05";
	
	//----------------初始化SDK----------------
	
	//初始化SDK成功
	public static final String InitTwSDKSuccess = "01";

	//初始化SDK失败
	public static final String InitTwSDKFail = "02";
	
	//初始化SDK异常
	public static final String InitTwSDKException = "03";
	
	//----------------销毁SDK----------------
	
	//销毁SDK成功
	public static final String DestroySdkSuccess = "01";

	//取消销毁SDK
	public static final String DestroySdkCannel = "02";
	
	//销毁SDK异常
	public static final String DestroySdkException = "03";
	
	//切账号登录
	public static final String DestroySdkToOther = "04";
	
	//----------------打开用户中心----------------
	
	//打开成功
	public static final String OpenUserCenterSuccess = "01";

	//打开失败
	public static final String OpenUserCenterError = "02";
	
	//打开异常
	public static final String OpenUserCenterException = "03";
	
	//----------------打开论坛----------------
	
	//打开成功
	public static final String OpenBbsSuccess = "01";

	//打开失败
	public static final String OpenBbsError = "02";
	
	//打开异常
	public static final String OpenBbsException = "03";
	
	//----------------打开悬浮窗----------------
	
	//打开成功
	public static final String OpenFloatingWindowSuccess = "01";

	//打开失败
	public static final String OpenFloatingWindowError = "02";
	
	//打开异常
	public static final String OpenFloatingWindowException = "03";
	
	//----------------发送用户信息----------------
	
	//发送成功
	public static final String SendUserInfoSuccess = "01";

	//发送失败
	public static final String SendUserInfoError = "02";
	
	//发送异常
	public static final String SendUserInfoTwSDKException = "03";
	
	//----------------注销----------------
	
	//注销成功
	public static final String LogoutTwSDKSuccess = "01";

	//注销失败
	public static final String LogoutTwSDKError = "02";
	
	//注销异常
	public static final String LogoutTwSDKException = "03";
	
	//----------------版本检测与更新----------------
	
	public static final String HaveNameVersionApp = "01";

	//当前版本为最新版
	public static final String NoNewVersionApp = "02";
	
	//检测版本异常
	public static final String CheckAppVersionException = "03";
	
	//必须更新
	public static final String MustUpdateApp = "04";
	
	//更新成功
	public static final String UpdateAppSuccess = "01";
	
	//正在更新
	public static final String UpdateingApp = "02";
	
	//更新异常
	public static final String UpdateAppException = "03";
	
	//----------------兑换礼包----------------
	
	//兑换成功
	public static final String RedeemSuccess = "01";

	//兑换错误
	public static final String GiftPackError = "02";
	
	//兑换失败
	public static final String RedeemFail = "05";
	
	//连续错误10次
	public static final String RedeemErrorTenTimes = "03";
	
	//礼包已使用
	public static final String GiftPackUsered = "04";
	
	//兑换异常
	public static final String RedeemException = "06";
	
}
