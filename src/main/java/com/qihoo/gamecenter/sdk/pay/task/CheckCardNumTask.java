/*
 * Looks up a card number on the server and turns the reply into a BindCard description. getParams
 * reads three inputs by position from the params array: user id, access token and card number. It
 * signs the sorted fields with the app secret, then replaces them with an encrypted pair under the
 * keys k and d. parseResult reads the JSON reply into a CheckCardNumResult, and fills the card
 * details only when error_code is 0.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.pay.credit.BindCard;
import com.qihoo.gamecenter.sdk.pay.credit.CreditUtil;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckCardNumTask
        extends BaseHttpTask {
    public CheckCardNumTask(Context appContext, BaseHttpTask.TaskCallback callback) {
        super(appContext, callback, true);
    }

    /**
     * Logs and returns null as soon as any of the three positional inputs (0 user id, 1 access
     * token, 2 card number) is empty; otherwise it returns the map to post. Fields go into a
     * TreeMap so that buildSignedParams sees them in sorted key order.
     */
    private Map<String, Object> buildParams(Context context, String[] params) {
        Map postData = null;

        String qihooUserId = getParam(0, params); //获取user_id

        if (TextUtils.isEmpty(qihooUserId)) {
            PayLog.error("MMCheckCardNumTask", "CheckCardNum: qihooId is null!");
        } else {
            String token = getParam(1, params);

            if (TextUtils.isEmpty(token)) {
                PayLog.error("MMCheckCardNumTask", "CheckCardNum: access token is null!");
            } else {
                String cardno = getParam(2, params);

                if (TextUtils.isEmpty(cardno)) {
                    PayLog.error("MMCheckCardNumTask", "CheckCardNum: card number is null!");
                } else {
                    TreeMap object = new TreeMap();
                    object.put("user_id", qihooUserId);
                    object.put("app_key", DeviceInfo.getAppKey(context));
                    object.put("access_token", token);

                    // The card number is never posted as a field of its own;
                    // CreditUtil.getCardPayInfo packs it, and quick_info is left out of the
                    // request when that call yields an empty string.
                    String quickInfo = CreditUtil.getCardPayInfo(context, null,
                            cardno, null);

                    if (!TextUtils.isEmpty(quickInfo)) {
                        object.put("quick_info", quickInfo);
                    }

                    //风控参数字段
                    String riskControl = CreditUtil.getDeviceInfoDefault(context);
                    PayLog.debug("MMCheckCardNumTask", "riskControl=", riskControl);
                    // Risk data is optional: an empty string from getDeviceInfoDefault means the
                    // request has no risk_control key at all.
                    if (!TextUtils.isEmpty(riskControl)) {
                        object.put("risk_control", riskControl);
                    }

                    // Signing runs on the plaintext map before any encryption, so the signature
                    // covers user_id, app_key, access_token and whichever optional fields were
                    // added.
                    String orderedString = DeviceInfo.buildSignedParams(object, DeviceInfo.getAppSecret(context));
                    // needsSign returns true in this class, so this branch always runs. A fresh
                    // key is stored in requestKey and encrypts the signed string, Encryptor
                    // encrypts the key itself, and the map is replaced so that only k and d are
                    // posted.
                    if (needsSign()) { //需要加密的参数单独用一个k和d传进去
                        requestKey = DeviceInfo.generateKey();
                        String encryptedData = Crypto.encrypt(orderedString, requestKey);
                        String k = Encryptor.getInstance().encryptKey(requestKey);
                        object = new TreeMap();
                        object.put("k", k);
                        object.put("d", encryptedData);
                        PayLog.debug("MMCheckCardNumTask", getUrl(), "?k=", k, "&d=", encryptedData);
                    }
                    postData = object;
                }
            }
        }

        return postData;
    }


    /**
     * Returns null only for a null reply. Otherwise it returns a result whose errorCode is -1 when
     * error_code is absent or not a number, and whose message comes from error, or from error_msg
     * when error is empty.
     */
    protected CheckCardNumResult parseResponse(JSONObject http_resp_json) {
        CheckCardNumResult result = null;
        if (http_resp_json != null) {
            result = new CheckCardNumResult();
            result.errorCode = http_resp_json.optInt("error_code", -1);
            result.errorMsg = http_resp_json.optString("error");
            if (TextUtils.isEmpty(result.errorMsg)) {
                result.errorMsg = http_resp_json.optString("error_msg");
            }

            // Card fields are read only when error_code is 0, and cardInfo stays null for any
            // other code. The boolean from fillFromJson is not checked, so a success reply that
            // lacks cardtype still yields a result holding an empty BindCard.
            if (result.isSuccess()) {
                result.fillFromJson(http_resp_json);
            }

        }

        return result;
    }


    @Override
    protected String getUrl() {
        return "https://mgame.360.cn/bankpay/query_card_no.json";
    }

    @Override
    protected String getLocalParams(Context context, String[] params) {
        return null;
    }

    @Override
    protected Object parseResult(JSONObject data) {
        return parseResponse(data);
    }

    @Override
    protected Map<String, Object> getParams(Context context, String[] params) {
        return buildParams(context, params);
    }

    @Override
    protected boolean needsSign() {
        return true;
    }


    public static class CheckCardNumResult {
        private int errorCode;
        private String errorMsg;
        private BindCard cardInfo;

        public CheckCardNumResult() {
            // Stays -1 until a reply is parsed, so a fresh result never reports success.
            errorCode = -1;
        }

        /**
         * Always replaces cardInfo with a new BindCard. It returns false and leaves that card
         * unfilled when cardtype or channel_type is empty.
         */
        private boolean fillFromJson(JSONObject data) {
            boolean result = true;
            cardInfo = new BindCard();

            final String cardType = data.optString("cardtype");
            final String channelType = data.optString("channel_type");

            if (TextUtils.isEmpty(cardType) || TextUtils.isEmpty(channelType)) {
                result = false;
            } else {
                String bank_code = data.optString("bank");
                cardInfo.setBankCode(bank_code);

                String bank_card_type = data.optString("bank_type");
                cardInfo.setBankType(bank_card_type);

                String card_no = data.optString("card_no");
                String cardLastNo = data.optString("cardlastno");
                cardInfo.setCardLastNo(cardLastNo);
                cardInfo.setCardNo(card_no);
                // When cardlastno is empty, the last four characters of card_no are used instead;
                // for example, card_no "12345678" gives "5678".
                if (TextUtils.isEmpty(cardInfo.getCardLastNo()) && !TextUtils.isEmpty(card_no)) {
                    cardInfo.setCardLastNo(card_no.substring(card_no.length() - 4));
                }

                // A missing max_money becomes Long.MAX_VALUE rather than 0.
                long max_money = data.optLong("max_money", Long.MAX_VALUE);
                cardInfo.setMaxMoney(max_money);

                cardInfo.setCardType(cardType);
                cardInfo.setChannelType(channelType);

                // optInt gives 0 when active or highrisk is missing, and optString gives "" for
                // missing text fields, so a sparse reply does not throw here.
                int active = data.optInt("active");
                cardInfo.setActive(active);

                int high_risk = data.optInt("highrisk"); //风控
                cardInfo.setHighRisk(high_risk);
                String subbankcode = data.optString("sub_bank_code");
                cardInfo.setSubBankCode(subbankcode);

                // Stores ui_fields as the raw JSONArray, or null when the field is absent or is
                // not an array.
                JSONArray uiFields = data.optJSONArray("ui_fields");
                cardInfo.setUiFields(uiFields);

                PayLog.debug("MMCheckCardNumTask", "@CheckCard: ", cardInfo.toString());
            }
            return result;
        }

        public BindCard getCardInfo() {
            return cardInfo;
        }

        public boolean isSuccess() {
            return errorCode == 0;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
