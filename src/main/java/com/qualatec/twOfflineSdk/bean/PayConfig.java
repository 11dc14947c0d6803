package com.qualatec.twOfflineSdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析后的计费配置，字段名与twpay.xml中的属性名一致
 */
public class PayConfig {
    private List<Goods> goodsList = new ArrayList<Goods>();
    private PayWay curCarrierPayWay;
    private String merchantId;
    private String merchantName;
    private String applicationId;
    private String applicationName;
    private String channelsId;
    private String operator;
    private String portal;
    private String versionCode;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getChannelsId() {
        return channelsId;
    }

    public void setChannelsId(String channelsId) {
        this.channelsId = channelsId;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getPortal() {
        return portal;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public PayWay getCurCarrierPayWay() {
        return curCarrierPayWay;
    }

    public void setCurCarrierPayWay(PayWay curCarrierPayWay) {
        this.curCarrierPayWay = curCarrierPayWay;
    }
}
