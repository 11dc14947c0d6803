package com.tw.FenreVex.tools;

import com.qualatec.twOfflineSdk.tools.Des;

import java.security.MessageDigest;

/**
 * 与服务器通讯的加密和签名
 */
public class EncryptionTools {

	/**
	 * DES加密，与计费SDK的Des相同
	 */
	public static String encrypt(String plain) throws Exception {
		return Des.encryption(plain);
	}

	/**
	 * @return 32位小写十六进制MD5
	 */
	public static String encodeByMD5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
