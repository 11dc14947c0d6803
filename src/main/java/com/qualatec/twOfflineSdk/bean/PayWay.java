package com.qualatec.twOfflineSdk.bean;

/**
 * 商品的一种支付方式，字段名与twpay.xml中的属性名一致
 */
public class PayWay implements Cloneable {
    private String id;
    private String name;
    private String operators = "";
    private String province;
    private String mcccprovince;
    private String feeCode;
    private String realPrice;
    private String goodsID;
    private String selloff;
    private String usethirdpay;
    private String nothirdpay = "";
    private String currencyUnit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperators() {
        return operators;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getMcccprovince() {
        return mcccprovince;
    }

    public String getFeeCode() {
        return feeCode;
    }

    public void setFeeCode(String feeCode) {
        this.feeCode = feeCode;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getSelloff() {
        return selloff;
    }

    public String getUsethirdpay() {
        return usethirdpay;
    }

    public String getNothirdpay() {
        return nothirdpay;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    @Override
    public PayWay clone() {
        try {
            return (PayWay) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
