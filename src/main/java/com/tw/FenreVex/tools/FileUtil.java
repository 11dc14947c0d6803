package com.tw.FenreVex.tools;

import android.os.Environment;

import java.io.File;

/**
 * SD卡文件读写，交给计费SDK的FileUtil
 */
public class FileUtil {

	private static final String BASE = Environment.getExternalStorageDirectory().getPath() + File.separator
			+ "qualatec" + File.separator;

	public static final String UUID_Path = BASE + "uuid.txt";

	public static final String LoginStr_Path = BASE + "login.txt";

	/**
	 * @return 文件内容，不存在时为null
	 */
	public String readSDFile(String path) {
		return com.qualatec.twOfflineSdk.tools.FileUtil.readSDFile(path);
	}

	public void writeSDFile(String path, String content) {
		com.qualatec.twOfflineSdk.tools.FileUtil.writeSDFile(path, content);
	}
}
