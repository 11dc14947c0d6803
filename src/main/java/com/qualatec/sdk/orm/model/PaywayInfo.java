package com.qualatec.sdk.orm.model;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PaywayInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String payWayId;
	private String payWayName;

	public String getPayWayId() {
		return payWayId;
	}

	public void setPayWayId(String payWayId) {
		this.payWayId = payWayId;
	}

	public void setPayWayName(String payWayName) {
		this.payWayName = payWayName;
	}
}
