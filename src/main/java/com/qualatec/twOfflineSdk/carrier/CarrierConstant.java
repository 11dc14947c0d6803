/*
 * Holds shared carrier constants: fully qualified names of the carrier manager classes as strings,
 * and four pay type ID strings whose values 100001 to 100004 are the same codes that
 * CarrierManager.CarrierType maps to MM, CM, CU and CT.
 */
package com.qualatec.twOfflineSdk.carrier;

/**
 * ClassName  CarrierConstant
 * Description 运营商常量
 */
public class CarrierConstant {
    // egame SDK类名
    public static String EGAME = "com.qualatec.twOfflineSdk.carrier.egame.EgameManager";

    // unicon SDK类名
    public static String UNICON = "com.qualatec.twOfflineSdk.carrier.unicom.UnicomManager";

    // gamhall SDK类名
    public static String GAMEHALL = "com.qualatec.twOfflineSdk.carrier.gamehall.GameHallManager";

    // mobilemarket SDK 类名
    public static String MOBILEMARKER = "com.qualatec.twOfflineSdk.carrier.mobileMarket.MobileMarketManager";

    // 运营商支付类型ID

    public static String MM_PAYTYPE_ID="100001";

    public static String CM_PAYTYPE_ID="100002";

    public static String CU_PAYTYPE_ID="100003";

    public static String CT_PAYTYPE_ID="100004";
}
