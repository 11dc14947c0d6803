/*
 * Starts repeated location updates from the Tencent location SDK, delivered to the given listener,
 * with an interval of 5000 and cached fixes allowed.
 */
package com.tw.FenreVex.tools;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class TencentGetLocal {
	
	public static boolean getLocal(Context context,TencentLocationListener listener){
		TencentLocationRequest request = TencentLocationRequest.create();
		request.setInterval(5000);
		request.setAllowCache(true);
	
		request.setRequestLevel(3);
		TencentLocationManager locationManager = TencentLocationManager.getInstance(context);
		int error = locationManager.requestLocationUpdates(request, listener);

		// True only when requestLocationUpdates returns 0; any other return code gives false.
		return error == 0;
	}
}
