package com.qihoo.gamecenter.sdk.pay.credit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 绑定的银行卡
 */
public class BindCard {
	private String bindId, bankCode, bankType, cardLastNo, cardNo, cardType, channelType, subBankCode;
	private long maxMoney;
	private int active, highRisk;
	private JSONArray uiFields;

	/** 服务器的一张卡（与查卡号应答同名的字段），没有卡号时为 null */
	public static BindCard fromJson(JSONObject json) {
		if (json == null || json.optString("cardlastno").isEmpty() && json.optString("card_no").isEmpty()) {
			return null;
		}
		BindCard card = new BindCard();
		card.bindId = json.optString("bind_id");
		card.setBankCode(json.optString("bank_code"));
		card.setBankType(json.optString("bank_type"));
		card.setCardLastNo(json.optString("cardlastno"));
		card.setCardNo(json.optString("card_no"));
		card.setCardType(json.optString("cardtype"));
		card.setChannelType(json.optString("channel_type"));
		card.setSubBankCode(json.optString("sub_bank_code"));
		card.setMaxMoney(json.optLong("max_money"));
		card.setActive(json.optInt("active"));
		card.setHighRisk(json.optInt("high_risk"));
		card.setUiFields(json.optJSONArray("ui_fields"));
		return card;
	}

	public String getBindId() { return bindId; }
	public String getSubBankCode() { return subBankCode; }
	public String getBankCode() { return bankCode; }
	public void setBankCode(String v) { bankCode = v; }
	public void setBankType(String v) { bankType = v; }
	public void setCardLastNo(String v) { cardLastNo = v; }
	public String getCardLastNo() { return cardLastNo; }
	public void setCardNo(String v) { cardNo = v; }
	public void setCardType(String v) { cardType = v; }
	public void setChannelType(String v) { channelType = v; }
	public void setSubBankCode(String v) { subBankCode = v; }
	public void setMaxMoney(long v) { maxMoney = v; }
	public void setActive(int v) { active = v; }
	public void setHighRisk(int v) { highRisk = v; }
	public void setUiFields(JSONArray v) { uiFields = v; }

	@Override
	public String toString() {
		return bankCode + " " + cardType + " ****" + cardLastNo;
	}
}
