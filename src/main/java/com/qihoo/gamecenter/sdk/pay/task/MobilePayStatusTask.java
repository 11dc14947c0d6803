/*
 * Checks the status of a mobile payment order and collects the extra details sent with it. The
 * launching activity's intent decides which of two endpoints is used. If it carries a user id, the
 * user id is sent; otherwise an m2_id from DeviceInfo is sent. buildParams takes the user id,
 * order id and a last-attempt flag from the arguments and waits three seconds before returning.
 * parseResponse fills a flat result from top-level fields and from the optional nested objects
 * qcoin, coupon_share and pay_bonus.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.pay.credit.CreditUtil;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MobilePayStatusTask extends BaseHttpTask {
    /**
     * Taken from the activity at construction; getUrl and buildParams both test it, so the
     * endpoint and the identity field always agree.
     */
    private Intent intent;

    /**
     * Fields belonging to a nested object that the reply lacks keep their Java defaults: null for
     * strings, 0 for numbers and false for bind.
     */
    public static class MobilePayStatusResult {
        private String addUpTip;
        private String addUpUrl;
        private int amount;
        private boolean bind;
        private String couponsAppScope;
        private String couponsNum;
        private int couponAmount;
        private String creditNum;
        private String giftCode;
        private String gotCoupon;
        private String helpText;
        private String helpUrl;
        private int errorCode;
        private String payAdImg;
        private String payAdUrl;
        private String qcoinTotal;
        private String qcoinNum;
        private String qcoinSave;
        private int raffleChance;
        private String raffleAd;
        private String raffleUrl;
        private String shareCoupon;
        private String shareId;
        private int statusCode;
        private String statusText;
        private String awardCoupon;
        private String awardCouponAmount;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int value) {
            errorCode = value;
        }

        public void setStatusText(String value) {
            statusText = value;
        }

        public void setBind(boolean value) {
            bind = value;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setCreditNum(String value) {
            creditNum = value;
        }

        public void setStatusCode(int value) {
            statusCode = value;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setGiftCode(String value) {
            giftCode = value;
        }

        public void setAmount(int value) {
            amount = value;
        }

        public boolean isBind() {
            return bind;
        }

        public void setQcoinTotal(String value) {
            qcoinTotal = value;
        }

        public void setCouponAmount(int value) {
            couponAmount = value;
        }

        public int getAmount() {
            return amount;
        }

        public void setQcoinNum(String value) {
            qcoinNum = value;
        }

        public void setRaffleChance(int value) {
            raffleChance = value;
        }

        public int getCouponAmount() {
            return couponAmount;
        }

        public void setQcoinSave(String value) {
            qcoinSave = value;
        }

        public String getGiftCode() {
            return giftCode;
        }

        public void setShareId(String value) {
            shareId = value;
        }

        public String getQcoinTotal() {
            return qcoinTotal;
        }

        public void setCouponsAppScope(String value) {
            couponsAppScope = value;
        }

        public String getQcoinSave() {
            return qcoinSave;
        }

        public void setGotCoupon(String value) {
            gotCoupon = value;
        }

        public String getShareId() {
            return shareId;
        }

        public void setCouponsNum(String value) {
            couponsNum = value;
        }

        public String getCouponsNum() {
            return couponsNum;
        }

        public void setAwardCouponAmount(String value) {
            awardCouponAmount = value;
        }

        public String getAwardCouponAmount() {
            return awardCouponAmount;
        }

        public void setAwardCoupon(String value) {
            awardCoupon = value;
        }

        public String getAwardCoupon() {
            return awardCoupon;
        }

        public void setShareCoupon(String value) {
            shareCoupon = value;
        }

        public String getShareCoupon() {
            return shareCoupon;
        }

        public void setRaffleUrl(String value) {
            raffleUrl = value;
        }

        public int getRaffleChance() {
            return raffleChance;
        }

        public void setRaffleAd(String value) {
            raffleAd = value;
        }

        public String getRaffleUrl() {
            return raffleUrl;
        }

        public void setHelpText(String value) {
            helpText = value;
        }

        public String getRaffleAd() {
            return raffleAd;
        }

        public void setHelpUrl(String value) {
            helpUrl = value;
        }

        public String getHelpText() {
            return helpText;
        }

        public void setAddUpTip(String value) {
            addUpTip = value;
        }

        public String getHelpUrl() {
            return helpUrl;
        }

        public void setAddUpUrl(String value) {
            addUpUrl = value;
        }

        public String getAddUpTip() {
            return addUpTip;
        }

        public void setPayAdUrl(String value) {
            payAdUrl = value;
        }

        public String getAddUpUrl() {
            return addUpUrl;
        }

        public void setPayAdImg(String value) {
            payAdImg = value;
        }

        public String getPayAdUrl() {
            return payAdUrl;
        }

        public String getPayAdImg() {
            return payAdImg;
        }
    }

    public MobilePayStatusTask(Activity activity, TaskCallback taskCallback) {
        super(activity, taskCallback, true);
        this.intent = activity.getIntent();
    }

    @Override
    protected String getUrlWithParams(Context context, String... args) {
        return null;
    }

    @Override
    protected String getUrl() {
        // The same user-id check as in buildParams picks the endpoint: one path when the intent
        // carries a user id, another when it does not.
        return PayUtils.hasQihooUserId(this.intent) ? "https://gamepay.example/internal/mobile_pay_status.json" : "https://gamepay.example/simple/mobile_pay_status.json";
    }

    @Override
    protected Object parseJson(JSONObject json) {
        return parseResponse(json);
    }

    @Override
    protected Map buildParams(Context context, String... args) {
        // args[0] is the user id, args[1] the order id and args[2] the last-attempt flag. Only the
        // order id is checked for emptiness, and an empty one yields null.
        String userId = getArg(0, args);
        String orderId = getArg(1, args);
        String isLast = getArg(2, args);
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }
        TreeMap treeMap = new TreeMap();
        // Exactly one identity key is sent: m2_id when the intent has no user id, otherwise
        // user_id.
        if (!PayUtils.hasQihooUserId(this.intent)) {
            treeMap.put("m2_id", DeviceInfo.getM2Id(context));
        } else {
            treeMap.put("user_id", userId);
        }
        treeMap.put("order_id", orderId);
        treeMap.put("app_key", DeviceInfo.getAppKey(context));
        // is_last is sent only when the flag is exactly "1"; any other value leaves the key out.
        if (isLast.equals("1")) {
            treeMap.put("is_last", "1");
        }
        String quickPayInfo = CreditUtil.getQuickPayInfo(context);
        PayLog.debug("OAMobilePayStatusTask", "quickInfo=", quickPayInfo);
        if (!TextUtils.isEmpty(quickPayInfo)) {
            treeMap.put("quick_info", quickPayInfo);
        }
        // Delays for three seconds on the calling thread before the parameters are returned; an
        // interruption is only logged and the method continues.
        try {
            Thread.sleep(3000);
        } catch (Exception e) {
            PayLog.error("OAMobilePayStatusTask", e.toString());
        }
        String query = DeviceInfo.signParams(treeMap, DeviceInfo.getAppSecret(context));
        PayLog.debug("OAMobilePayStatusTask", PayUtils.hasQihooUserId(this.intent) ? "https://gamepay.example/internal/mobile_pay_status.json" : "https://gamepay.example/simple/mobile_pay_status.json", "?", query);
        return treeMap;
    }

    protected MobilePayStatusResult parseResponse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A reply without error_code yields null, the same as a null reply. Any code present,
        // including a non-zero one, produces a result.
        int errorCode = json.optInt("error_code", -1);
        PayLog.debug("OAMobilePayStatusTask", "getHttpResp remoteContent:" + json.toString());
        if (errorCode == -1) {
            return null;
        }
        // status_code defaults to -1 and status_text to an empty string when absent.
        int statusCode = json.optInt("status_code", -1);
        String statusText = json.optString("status_text");
        // Only is_bind equal to 1 counts as bound; 0, any other number or a missing key gives
        // false.
        boolean bind = json.optInt("is_bind", 0) == 1;
        int amount = json.optInt("amount", 0);
        int couponAmount = json.optInt("coupon_amount", 0);
        String helpUrl = json.optString("help_url");
        String helpText = json.optString("help_text");
        MobilePayStatusResult mobilePayStatusResult = new MobilePayStatusResult();
        mobilePayStatusResult.setErrorCode(errorCode);
        mobilePayStatusResult.setStatusCode(statusCode);
        mobilePayStatusResult.setStatusText(statusText);
        mobilePayStatusResult.setBind(bind);
        mobilePayStatusResult.setAmount(amount);
        mobilePayStatusResult.setCouponAmount(couponAmount);
        mobilePayStatusResult.setHelpText(helpText);
        mobilePayStatusResult.setHelpUrl(helpUrl);
        // The qcoin values are stored as strings through optString, so a missing key becomes an
        // empty string rather than null.
        JSONObject qcoin = json.optJSONObject("qcoin");
        if (qcoin != null) {
            PayLog.debug("OAMobilePayStatusTask", "qcoin_num:" + qcoin.optString("num"));
            PayLog.debug("OAMobilePayStatusTask", "qcoin_save:" + qcoin.optInt("save"));
            String qcoinSave = qcoin.optString("save");
            String qcoinTotal = qcoin.optString("total");
            mobilePayStatusResult.setQcoinNum(qcoin.optString("num"));
            mobilePayStatusResult.setQcoinTotal(qcoinTotal);
            mobilePayStatusResult.setQcoinSave(qcoinSave);
        }
        // Keys in this object mix snake_case and camelCase, such as coupons_num and raffleChance;
        // they are read exactly as the server names them.
        JSONObject couponShare = json.optJSONObject("coupon_share");
        if (couponShare != null) {
            PayLog.debug("OAMobilePayStatusTask", "coupon_share num:" + couponShare.optString("coupons_num"));
            PayLog.debug("OAMobilePayStatusTask", "coupon_share id:" + couponShare.optInt("share_id"));
            String couponsNum = couponShare.optString("coupons_num");
            String shareId = couponShare.optString("share_id");
            String gotCoupon = couponShare.optString("got_coupon");
            String couponsAppScope = couponShare.optString("coupons_app_scope");
            String awardCoupon = couponShare.optString("is_award_coupon");
            String awardCouponAmount = couponShare.optString("award_coupon_amount");
            String shareCoupon = couponShare.optString("is_share_coupon");
            // raffleChance is the only numeric field here and defaults to 0; the award and share
            // flags are kept as raw strings, not booleans.
            int raffleChance = couponShare.optInt("raffleChance", 0);
            mobilePayStatusResult.setRaffleUrl(couponShare.optString("raffleUrl"));
            mobilePayStatusResult.setRaffleAd(couponShare.optString("raffleAd"));
            mobilePayStatusResult.setAddUpTip(couponShare.optString("addUpTip"));
            mobilePayStatusResult.setAddUpUrl(couponShare.optString("addUpUrl"));
            mobilePayStatusResult.setPayAdUrl(couponShare.optString("payAdUrl"));
            mobilePayStatusResult.setPayAdImg(couponShare.optString("payAdImg"));
            mobilePayStatusResult.setCouponsNum(couponsNum);
            mobilePayStatusResult.setShareId(shareId);
            mobilePayStatusResult.setGotCoupon(gotCoupon);
            mobilePayStatusResult.setCouponsAppScope(couponsAppScope);
            mobilePayStatusResult.setAwardCouponAmount(awardCouponAmount);
            mobilePayStatusResult.setAwardCoupon(awardCoupon);
            mobilePayStatusResult.setShareCoupon(shareCoupon);
            mobilePayStatusResult.setRaffleChance(raffleChance);
        }
        // pay_bonus is optional; without it creditNum and giftCode stay null.
        JSONObject payBonus = json.optJSONObject("pay_bonus");
        if (payBonus != null) {
            mobilePayStatusResult.setCreditNum(payBonus.optString("credit_num"));
            mobilePayStatusResult.setGiftCode(payBonus.optString("gift_code"));
        }
        return mobilePayStatusResult;
    }
}
