package com.qihoo.gamecenter.sdk.suspend.floatwindow.prize;

/**
 * 中奖数据
 */
public class PrizeData {

	/** 一个奖品：type 0 为代金券（value 为金额），其余为兑换码（name 奖品名，value 码） */
	public static class Prize {
		public int type;
		public String value;
		public String name;
	}
}
