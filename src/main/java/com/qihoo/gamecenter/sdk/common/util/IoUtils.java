package com.qihoo.gamecenter.sdk.common.util;

import java.io.Closeable;

/**
 * 关闭流，忽略异常
 */
public class IoUtils {

	public static void closeQuietly(Closeable closeable) {
		try {
			closeable.close();
		} catch (Exception e) {
		}
	}
}
