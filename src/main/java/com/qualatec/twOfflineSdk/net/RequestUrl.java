/*
 * Base addresses of the remote services, which RequestHelper extends with paths and query strings.
 */
package com.qualatec.twOfflineSdk.net;

public class RequestUrl {
    public static final String GET_TWPAY_VERSION_URL = "http://verpay.paysdk.example";
    public static final String GET_TWPAY_FILE_URL = "http://filepay.paysdk.example";
    public static final String TW_CACHE_URL = "http://cache.paysdk.example/cachedb-provider/api";
    /**
     * Unlike the others this field is not final, so it can be reassigned at runtime.
     */
    public static  String UPLOAD_RECORD_URL  = "http://log.paysdk.example/PayMobilePbs/servlet/SyncPaymentRecord";
    public static final String REDEEM_URL  = "http://payment.paysdk.example/PayMobilePbs/servlet/JoinActivity";
    public static final String MCCC_URL  = "http://filead.paysdk.example/mccc";
}
