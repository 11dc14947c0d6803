/*
 * Stand-in for the Tencent location SDK: the receiver of location updates (none are sent here).
 */
package com.tencent.map.geolocation;

public interface TencentLocationListener {
}
