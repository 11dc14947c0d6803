/*
 * A serializable row that pairs a record id and a client id with a payment channel id; only the
 * channel id setter changes its input.
 */
package com.qualatec.sdk.orm.model;

import java.io.Serializable;

public class SdkPayway implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * id
	 */
	private Integer id;
	/**
	 * 客户端id
	 */
	private Integer sdkId;
	/**
	 * 支付渠道id
	 */
	private String payWayId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getSdkId() {
		return sdkId;
	}

	public void setSdkId(Integer sdkId) {
		this.sdkId = sdkId;
	}

	public String getPayWayId() {
		return payWayId;
	}

	public void setPayWayId(String payWayId) {
		// Null stays null; any other value has its surrounding whitespace trimmed, so " 7 " is
		// stored as "7".
		this.payWayId = payWayId == null ? null : payWayId.trim();
	}
}
