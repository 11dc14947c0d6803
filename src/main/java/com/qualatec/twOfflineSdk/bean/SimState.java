package com.qualatec.twOfflineSdk.bean;

/**
 * SIM卡信息
 */
public class SimState {
    private String province;
    private String operator;
    private String iccid;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

}
