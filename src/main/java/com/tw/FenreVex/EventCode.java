/*
 * Defines the integer codes that name each SDK operation, from initialization and login through
 * payment, gift redemption, version checking, app update and logout. CHECKCERSION_EVENT_CODE and
 * CHECKVERSION_EVENT_CODE share the value 11, so a check against either matches the same event.
 */
package com.tw.FenreVex;

public class EventCode {

	//初始化
	public static final int INIT_EVENT_CODE = 1;
	
	//登录
	public static final int LOGIN_EVENT_CODE = 2;
	
	//支付
	public static final int PAY_EVENT_CODE = 3;
	
	//销毁SDK
	public static final int DESTORY_SDK_EVENT_CODE = 4;
	
	//发送角色信息
	public static final int SEND_USERMSG_EVENT_CODE = 5;
	
	//打开用户中心
	public static final int OPEN_USERCENTER_EVENT_CODE = 6;
	
	//打开论坛
	public static final int OPEN_BBS_EVENT_CODE = 7;
	
	//打开悬浮窗
	public static final int OPEN_FLOAT_EVENT_CODE = 8;
	
	//暂停事件
	public static final int PAUSE_EVENT_CODE = 9;
	
	//兑换礼包
	public static final int REDEEMGIFTPACK = 10;
	
	//检测版本
	public static final int CHECKCERSION_EVENT_CODE = 11;
	
	//检测版本
	public static final int CHECKVERSION_EVENT_CODE = 11;
	
	//版本更新
	public static final int UPDATEAPP_EVENT_CODE = 12;
	
	//注销事件
	public static final int LOGOUT_ACCOUNT_EVENT_CODE = 13;
}
