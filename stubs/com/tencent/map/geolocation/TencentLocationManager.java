/*
 * Stand-in for the Tencent location SDK: there is no location service here, so every request is
 * refused with error 1.
 */
package com.tencent.map.geolocation;

import android.content.Context;

public class TencentLocationManager {

	private static final TencentLocationManager INSTANCE = new TencentLocationManager();

	public static TencentLocationManager getInstance(Context context) {
		return INSTANCE;
	}

	public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
		return 1;
	}
}
