package com.qihoo.gamecenter.sdk.common.res;

/**
 * SDK 的文字，按编号
 */
public class ResourceStrings {

	public static class ResourceIds {
		public static final int loading_tip = 1;
	}

	public static String getString(int id) {
		return id == ResourceIds.loading_tip ? "正在加载…" : "";
	}
}
