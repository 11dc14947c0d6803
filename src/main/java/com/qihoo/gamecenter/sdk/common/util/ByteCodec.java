package com.qihoo.gamecenter.sdk.common.util;

import android.util.Base64;

/**
 * 字节数组编码为 Base64 文本，flags 同 android.util.Base64
 */
public class ByteCodec {

	public static String encode(byte[] data, int flags) {
		return data == null ? null : Base64.encodeToString(data, flags);
	}
}
