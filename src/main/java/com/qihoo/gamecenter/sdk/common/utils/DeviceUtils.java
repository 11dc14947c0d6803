package com.qihoo.gamecenter.sdk.common.utils;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;

/**
 * 设备信息，即 DeviceInfo
 */
public class DeviceUtils extends DeviceInfo {
}
