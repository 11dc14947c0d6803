/*
 * Fetches one page of bank cards bound to a user. buildParams reads the user id, access token and
 * page from the arguments and adds quick-pay and device details when they are available. It signs
 * the set, encrypts it under a fresh key and posts the encrypted key as "k" and the data as "d".
 * parseResponse always returns a result for a non-null reply. It fills the card list only when
 * error_code is 0 and a cards array is present.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.pay.credit.BindCard;
import com.qihoo.gamecenter.sdk.pay.credit.CreditUtil;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindCardsTask extends BaseHttpTask {

    /**
     * cards stays null on any failure code or when the reply has no cards array, so callers must
     * check for null before iterating.
     */
    public static class BindCardsResult {
        private ArrayList cards = null;
        private int errorCode = -1;
        private String errorMsg = null;

        public int getErrorCode() {
            return this.errorCode;
        }

        public void setErrorCode(int value) {
            this.errorCode = value;
        }

        public void setErrorMsg(String value) {
            this.errorMsg = value;
        }

        public void setCards(ArrayList value) {
            this.cards = value;
        }

        public ArrayList getCards() {
            return this.cards;
        }
    }

    public BindCardsTask(Context context, TaskCallback taskCallback) {
        super(context, taskCallback, true);
    }

    @Override
    protected String getUrlWithParams(Context context, String... args) {
        return null;
    }

    @Override
    protected String getUrl() {
        return "https://gamepay.example/bankpay/get_bind_cards.json";
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected Object parseJson(JSONObject json) {
        return parseResponse(json);
    }

    @Override
    protected Map buildParams(Context context, String... args) {
        // args[0] is the user id, args[1] the access token and args[2] the page as a string. Any
        // empty one is logged and makes the method return null.
        String userId = getArg(0, args);
        if (TextUtils.isEmpty(userId)) {
            PayLog.debug("OAGetBindCardsTask", "GetBindCards: qihooId is null!");
            return null;
        }
        String accessToken = getArg(1, args);
        if (TextUtils.isEmpty(accessToken)) {
            PayLog.debug("OAGetBindCardsTask", "GetBindCards: access token is null!");
            return null;
        }
        String page = getArg(2, args);
        if (TextUtils.isEmpty(page)) {
            PayLog.debug("OAGetBindCardsTask", "GetBindCards: require page is null!");
            return null;
        }
        TreeMap treeMap = new TreeMap();
        treeMap.put("user_id", userId);
        treeMap.put("app_key", DeviceInfo.getAppKey(context));
        treeMap.put("t", String.valueOf(System.currentTimeMillis()));
        treeMap.put("access_token", accessToken);
        treeMap.put("page", page);
        // quick_info and risk_control are added only when non-empty, so they enter the signed set
        // only when present.
        String quickPayInfo = CreditUtil.getQuickPayInfo(context);
        PayLog.debug("OAGetBindCardsTask", "quickInfo=", quickPayInfo);
        if (!TextUtils.isEmpty(quickPayInfo)) {
            treeMap.put("quick_info", quickPayInfo);
        }
        String deviceInfoDefault = CreditUtil.getDeviceInfoDefault(context);
        PayLog.debug("OAGetBindCardsTask", "riskControl=", deviceInfoDefault);
        if (!TextUtils.isEmpty(deviceInfoDefault)) {
            treeMap.put("risk_control", deviceInfoDefault);
        }
        // Signing happens before encryption, so the signature covers the plain sorted parameters,
        // including the timestamp "t".
        String query = DeviceInfo.signParams(treeMap, DeviceInfo.getAppSecret(context));
        // the signed query is encrypted with a fresh key, which is itself sent encrypted as "k"
        this.secretKey = DeviceInfo.randomKey();
        String encrypted = Crypto.encrypt(query, this.secretKey);
        String encryptedKey = Encryptor.getInstance().encryptKey(this.secretKey);
        TreeMap postParams = new TreeMap();
        postParams.put("k", encryptedKey);
        postParams.put("d", encrypted);
        PayLog.debug("OAGetBindCardsTask", getUrl(), "?k=", encryptedKey, "&d=", encrypted);
        return postParams;
    }

    protected BindCardsResult parseResponse(JSONObject json) {
        ArrayList cards;
        BindCardsResult bindCardsResult = null;
        if (json != null) {
            int errorCode = json.optInt("error_code", -1);
            // error_msg is read whatever the code, so a failing reply still passes its message to
            // the result.
            String errorMsg = json.optString("error_msg");
            if (errorCode == 0) {
                JSONArray cardArray = json.optJSONArray("cards");
                if (cardArray != null) {
                    // Entries for which BindCard.fromJson returns null are dropped. For example, a
                    // three-entry array with one such entry yields a list of two cards.
                    ArrayList cardList = new ArrayList(cardArray.length());
                    int length = cardArray.length();
                    for (int i = 0; i < length; i++) {
                        BindCard card = BindCard.fromJson(cardArray.optJSONObject(i));
                        if (card != null) {
                            cardList.add(card);
                        }
                    }
                    PayLog.debug("OAGetBindCardsTask", "bindCards=", cardList.toString());
                    cards = cardList;
                } else {
                    cards = null;
                }
            } else {
                cards = null;
            }
            // The result is built for every non-null reply, including failures; null is returned
            // only when the JSON itself is null.
            bindCardsResult = new BindCardsResult();
            bindCardsResult.setErrorCode(errorCode);
            bindCardsResult.setErrorMsg(errorMsg);
            bindCardsResult.setCards(cards);
        }
        return bindCardsResult;
    }
}
