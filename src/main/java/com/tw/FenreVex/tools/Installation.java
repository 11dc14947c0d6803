package com.tw.FenreVex.tools;

import android.content.Context;

/**
 * 本次安装的固定id
 */
public class Installation {

	public static String id(Context context) {
		return Tools.genarateUUID();
	}
}
