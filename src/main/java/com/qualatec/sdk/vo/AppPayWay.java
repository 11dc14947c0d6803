/*
 * Carries one app's info together with its list of payment ways, and gets JSON and encrypted
 * transport from BaseVO. The main method is a round-trip check: it builds two payment ways with
 * ids "1" and "2", names an app, serializes with toJson and parses the text back.
 */
package com.qualatec.sdk.vo;

import com.qualatec.sdk.orm.model.AppInfo;
import com.qualatec.sdk.orm.model.PaywayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * APP对应的支付方式
 */
public class AppPayWay extends BaseVO {
    
    private AppInfo appInfo;
    private List<PaywayInfo> paywayInfos;
    
    public void setAppInfo( AppInfo appInfo )
    {
        this.appInfo = appInfo;
    }
    public AppInfo getAppInfo()
    {
        return appInfo;
    }
    public void setPaywayInfos( List<PaywayInfo> paywayInfos )
    {
        this.paywayInfos = paywayInfos;
    }
    public List<PaywayInfo> getPaywayInfos()
    {
        return paywayInfos;
    }
    public static void main(String[] args){
    	AppPayWay appPayWay = new AppPayWay();
    
    	List<PaywayInfo> paywayInfos = new ArrayList<PaywayInfo>();
    	PaywayInfo alipay = new PaywayInfo();
    	PaywayInfo unionPay = new PaywayInfo();
    	alipay.setPayWayName("支付宝");
    	alipay.setPayWayId("1");
    	unionPay.setPayWayName("银联");
    	unionPay.setPayWayId("2");
    	paywayInfos.add(alipay);
    	paywayInfos.add(unionPay);
    	AppInfo  appInfo = new AppInfo();
    	appInfo.setAppName("美少女梦工厂");
    	
    	appPayWay.setPaywayInfos(paywayInfos);
    	appPayWay.setAppInfo(appInfo);
    	String json = appPayWay.toJson();
    	// formJson builds a new instance, and the empty AppPayWay only supplies the class to parse
    	// into. Gson keeps list order, so the next line prints "1". A failed parse returns null
    	// and would throw there.
    	AppPayWay parsed = new AppPayWay().formJson(json);
    	System.out.println(parsed.getPaywayInfos().get(0).getPayWayId());
    }
    
}
