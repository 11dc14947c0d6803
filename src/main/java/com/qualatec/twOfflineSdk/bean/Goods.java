package com.qualatec.twOfflineSdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * twpay.xml中的一个商品
 */
public class Goods {
    private List<PayWay> payWayList = new ArrayList<PayWay>();
    private String goodsId;
    private String goodsName;
    private String price;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<PayWay> getPayWayList() {
        return payWayList;
    }
}
