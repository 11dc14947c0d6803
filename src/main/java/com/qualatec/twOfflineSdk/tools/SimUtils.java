package com.qualatec.twOfflineSdk.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡信息：运营商、省份、ICCID
 */
public class SimUtils {

	/** 运营商编码，与twpay.xml中支付方式的operators比较 */
	public enum OPERATOR {
		CHINAMOBILE("1"), CHINAUNICOM("2"), CHINATELECOM("3");

		private final String code;

		OPERATOR(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/** 省份编码（ICCID第9、10位），与支付方式的province/mcccprovince比较 */
	public enum AREA {
		UNKNOWN("00");

		private final String code;

		AREA(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	private final String iccid;
	private final String operator;

	public SimUtils(Context context) {
		String serial = null;
		try {
			serial = manager(context).getSimSerialNumber();
		} catch (Exception e) {
			LogUtils.w("读取ICCID失败:" + e.getMessage());
		}
		iccid = serial;
		operator = getOperatorCode(context);
	}

	public String getIccid() {
		return iccid;
	}

	/**
	 * @return 运营商编码，无法识别时为null
	 */
	public String getOperator() {
		return StringUtils.isStrValid(operator) ? operator : null;
	}

	public String getArea() {
		if (iccid != null && iccid.length() >= 10 && iccid.startsWith("8986")) {
			return iccid.substring(8, 10);
		}
		return AREA.UNKNOWN.getCode();
	}

	/**
	 * 由MCC+MNC得到运营商编码，无法识别时为""
	 */
	public static String getOperatorCode(Context context) {
		String simOperator = manager(context).getSimOperator();
		if (simOperator == null) {
			return "";
		}
		if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
			return OPERATOR.CHINAMOBILE.getCode();
		} else if (simOperator.equals("46001")) {
			return OPERATOR.CHINAUNICOM.getCode();
		} else if (simOperator.equals("46003")) {
			return OPERATOR.CHINATELECOM.getCode();
		}
		return "";
	}

	/**
	 * @return SIM卡是否就绪
	 */
	public static boolean getSimState(Context context) {
		return manager(context).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	private static TelephonyManager manager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
