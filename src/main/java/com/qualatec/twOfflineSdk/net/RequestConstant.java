/*
 * The integer flags choose which request HttpAsyncTask performs and must stay distinct because
 * they are switch case labels. The string constants are file-name suffixes for the version, data
 * and mccc files.
 */
package com.qualatec.twOfflineSdk.net;

/**
 * 请求静态保存类,通过标记，作不同的处理
 */
public class RequestConstant
{

	// 上传计费请求流水
	public static final int UPLOAD_RECORD = 1;

	// 获取twpay版本
	public static final int GET_TWPAY_VERSION = 2;


	// 下载twpay文件
	public static final int GET_TWPAY_FILE = 3;

	//twCacheSet
	public static final int TwCache_Set_flag =4;

	//twCacheGet
	public static final int TwCache_Get_flag =5;


	//兑换码
	public static final int REDEEM_FLAG =6;

	//版本文件后缀
	public static final String VERSION_FILE_POSTFIX=".data";

	//版本信息
	public static final String VERSION_POSTFIX ="version.txt";

	//mccc
	public static final int MCCC_FLAG=7;

	public static final String MCCC_POSTFIX ="mccc.txt";

}
