package com.qualatec.payment;

import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏道具与计费点
 */
public class Charge {

    /** 道具对应 {计费点, 价格(元)}，计费点见assets/twpay.xml */
    private static final Map<String, String[]> ITEMS = new HashMap<String, String[]>();

    static {
        ITEMS.put("poncho01", new String[] { "40010901", "4" });
        ITEMS.put("poncho02", new String[] { "40010902", "6" });
        ITEMS.put("hero01", new String[] { "40010903", "12" });
        ITEMS.put("hero02", new String[] { "40010904", "8" });
        ITEMS.put("hero03", new String[] { "40010905", "5" });
    }

    /**
     * @return 道具的计费点，未知道具为null
     */
    public static String getPayCode(String providerId) {
        String[] item = ITEMS.get(providerId);
        return item == null ? null : item[0];
    }

    /**
     * 向TalkingData记录充值请求，支付成功时由onChargeSuccess配对
     */
    public static void saveUserMoneyBehaviorRequest(String orderNumber, String providerId) {
        String[] item = ITEMS.get(providerId);
        if (item != null) {
            TDGAVirtualCurrency.onChargeRequest(orderNumber, providerId, Double.parseDouble(item[1]), "CNY");
        }
    }
}
