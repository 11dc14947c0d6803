package com.qualatec.sdk.vo;

/**
 * 充值卡数据及其支付通道
 */
public class CardValueVo extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String cardData;
	private String channelCode;

	public CardValueVo(String cardData, String channelCode) {
		this.cardData = cardData;
		this.channelCode = channelCode;
	}
}
