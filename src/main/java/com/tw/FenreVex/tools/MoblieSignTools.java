package com.tw.FenreVex.tools;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备标识，取不到时返回""，不抛出异常
 */
public class MoblieSignTools {

	public static String getMoblieImei(Context context) {
		try {
			String imei = Tools.getMoblieImei(context);
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * @return 第一个非回环的IPv4地址
	 */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// 没有网络
		}
		return "";
	}
}
