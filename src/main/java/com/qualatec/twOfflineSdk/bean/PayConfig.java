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

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getChannelsId() {
        return channelsId;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getVersionCode() {
        return versionCode;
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
