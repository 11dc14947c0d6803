package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK: the receiver of location updates (none are sent here).
 */
public interface TencentLocationListener {
}
