package cn.pp.pwdkeyboard;

import android.app.Activity;

/**
 * 密码加密：
 * 每位数字加密为1个非0字节，密码编码为十六进制串。
 */
public class InitKeyboard {

	private static final int MASK = 0x5A;

	/**
	 * @return 0 成功（加密在Java中完成，没有要安装的库文件）
	 */
	public int installLibrary(String soPath, Activity activity) {
		return 0;
	}

	public static void loadLibrary(Activity activity, String soPath) {
	}

	/**
	 * 加密最后count个未加密的数字（数组中0之前的最后count个字节）
	 */
	public byte[] encryptBytes(byte[] data, int count) {
		int end = 0;
		while (end < data.length && data[end] != 0) {
			end++;
		}
		byte[] result = new byte[count];
		for (int i = 0; i < count; i++) {
			result[i] = (byte) (data[end - count + i] ^ MASK);
		}
		return result;
	}

	/**
	 * @return 加密后密码的十六进制编码
	 */
	public String encodePassword(byte[] encrypted) {
		StringBuilder sb = new StringBuilder();
		for (byte b : encrypted) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * @return 加密后信息的十六进制编码
	 */
	public String encryptInfo(byte[] info) {
		byte[] encrypted = new byte[info.length];
		for (int i = 0; i < info.length; i++) {
			encrypted[i] = (byte) (info[i] ^ MASK);
		}
		return encodePassword(encrypted);
	}
}
