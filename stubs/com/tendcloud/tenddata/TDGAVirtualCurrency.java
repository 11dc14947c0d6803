/* Stand-in for TalkingData's charge events: requests and successes kept in memory by order id. */
package com.tendcloud.tenddata;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TDGAVirtualCurrency {

	/** order id -> "requested <item> <amount> <currency>" or "paid <item> ..." */
	public static final Map<String, String> charges = new ConcurrentHashMap<String, String>();

	public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType) {
		charges.put(orderId, "requested " + iapId + " " + currencyAmount + " " + currencyType);
	}

	/** a success counts only for a requested order */
	public static void onChargeSuccess(String orderId) {
		String request = charges.get(orderId);
		if (request != null) {
			charges.put(orderId, request.replaceFirst("requested", "paid"));
		}
	}
}
