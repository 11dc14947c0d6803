/*
 * Holds the data of one payment callback: the related request record, the third party's trade
 * time, trade number and message, a pay id, a state and the paid amount. It is a plain
 * Serializable bean and, unlike the other VOs here, does not extend BaseVO, so it has no JSON or
 * encryption helpers.
 */
package com.qualatec.sdk.vo;

import com.qualatec.sdk.orm.model.PayRequestInfo;

import java.io.Serializable;
import java.util.Date;

public class CallBackVo implements Serializable {

	private static final long serialVersionUID = -1587054898361358199L;
	private PayRequestInfo record;
	private Date thirdTradeTime;
	private String returnMsg;
	private String pay_id; 
	private String third_trade_number; 
	private String state;
	/**
	 * The amount is kept as a String, so this class does no numeric parsing or rounding.
	 */
	private String pay_amount; 
	
	public PayRequestInfo getRecord() {
		return record;
	}

	public void setRecord(PayRequestInfo record) {
		this.record = record;
	}

	public Date getThirdTradeTime() {
		return thirdTradeTime;
	}

	public void setThirdTradeTime(Date thirdTradeTime) {
		this.thirdTradeTime = thirdTradeTime;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public String getThird_trade_number() {
		return third_trade_number;
	}

	public void setThird_trade_number(String third_trade_number) {
		this.third_trade_number = third_trade_number;
	} 
	
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

}
