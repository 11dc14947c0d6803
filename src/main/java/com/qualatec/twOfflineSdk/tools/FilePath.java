package com.qualatec.twOfflineSdk.tools;

import android.os.Environment;

import java.io.File;

/**
 * SD卡上的文件路径
 */
public class FilePath {
	/** 下载的计费配置的基路径，以分隔符结尾 */
	public static String TWPAY_Path = Environment.getExternalStorageDirectory().getPath() + File.separator
			+ "qualatec" + File.separator + "twpay" + File.separator;
}
