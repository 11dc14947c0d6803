/*
 * Holds one payment channel's configuration as a BaseVO: the channel id, the merchant id and name,
 * and two key strings, each read and written through plain accessors with no checks or derived
 * values.
 */
package com.qualatec.sdk.orm.model;

import com.qualatec.sdk.vo.BaseVO;

public class PaywayKey extends BaseVO{

	/**
	 * 支付渠道配置
	 */
    private String paywayId;//渠道ID
    private String partner;//商户ID
    private String appPrivateKey;//商户私钥
    /**
     * Like every field here, this is stored exactly as its setter receives it, with no trimming
     * and no null check, unlike the channel id in SdkPayway.
     */
    private String serPrivateKey;
    private String partnerName;

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public String getPaywayId() {
		return paywayId;
	}

	public void setPaywayId(String paywayId) {
		this.paywayId = paywayId;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getAppPrivateKey() {
		return appPrivateKey;
	}

	public void setAppPrivateKey(String appPrivateKey) {
		this.appPrivateKey = appPrivateKey;
	}

	public String getSerPrivateKey() {
		return serPrivateKey;
	}

	public void setSerPrivateKey(String serPrivateKey) {
		this.serPrivateKey = serPrivateKey;
	}

    
}
