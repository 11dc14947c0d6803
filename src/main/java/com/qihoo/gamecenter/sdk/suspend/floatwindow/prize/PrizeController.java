package com.qihoo.gamecenter.sdk.suspend.floatwindow.prize;

/**
 * 抽奖结果的浮窗
 */
public class PrizeController {

	/** 玩家关闭中奖浮窗 */
	public interface OnPrizeClickListener {
		void onPrizeClick();
	}
}
