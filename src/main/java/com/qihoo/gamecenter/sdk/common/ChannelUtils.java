package com.qihoo.gamecenter.sdk.common;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;

/**
 * 应用的分发渠道，清单的 meta-data QIHOO_CHANNEL（没有时为 default）
 */
public class ChannelUtils {

	public static String getChannel(Context context) {
		String channel = DeviceInfo.getMetaData(context, "QIHOO_CHANNEL");
		return channel.isEmpty() ? "default" : channel;
	}
}
