package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

/**
 * 排行列表的状态：列表是否已释放（界面关闭后不再更新）
 */
public class ListStateHelper {

	public static class Callback {
		private volatile boolean released;

		public boolean isReleased() {
			return released;
		}

		public void release() {
			released = true;
		}
	}
}
