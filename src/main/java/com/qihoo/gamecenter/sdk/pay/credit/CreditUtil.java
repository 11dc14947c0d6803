/*
 * Builds encrypted JSON payloads for payment requests. The three public builders fill different
 * subsets of buildCreditInfo's fields: nothing extra, a bind id with a sub bank code, or a bind id
 * with card number and phone. buildCreditInfo adds only non-empty values, and only when a hashed
 * device id exists, then encrypts the JSON text with Encryptor. getDeviceInfo separately gathers
 * IMSI, MAC, phone number and, unless isAuth is set, a position from LocationUtil, and encrypts
 * that JSON the same way.
 */
package com.qihoo.gamecenter.sdk.pay.credit;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.gamecenter.sdk.support.utils.LocationUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditUtil {

    /**
     * <p>加密信息</p>
     * @return
     */
    public static String getQuickPayInfo(Context c) {
        // Every field is null, so the payload carries only the hashed device id.
        return buildCreditInfo(c, null, null, null, null, null, null, null, null, null, null, null, false);
    }

    /**
     * <p>加密信息</p>
     * @param c
     * @param bindId
     * @param subBankCode
     * @return
     */
    public static String getBindPayInfo(Context c, String bindId, String subBankCode) {
        // usebindid is false, so the id is stored under "bind_id".
        return buildCreditInfo(c, bindId, null, null, null, null, null, null, null, null,
                subBankCode, null, false);
    }

    /**
     * <p>加密信息</p>
     * @param c
     * @param bindId
     * @param cardNo
     * @param phone
     * @return
     */
    public static String getCardPayInfo(Context c, String bindId, String cardNo, String phone) {
        // usebindid is true, so the id goes under "bindid", alongside card_no and card_phone.
        return buildCreditInfo(c, bindId, cardNo, null, null, phone, null, null, null,
                null, null, null, true);
    }

    /**
     * <p>加密信息</p>
     * @param c
     * @param bindId
     * @param cardNo
     * @param cardExpire
     * @param cvv2
     * @param cardPhone
     * @param identityId
     * @param name
     * @param identityType
     * @param cardtype
     * @param sub_bank_code
     * @param need_bind
     * @param usebindid
     * @return
     */
    private static String buildCreditInfo(
            Context c,
            String bindId,
            String cardNo,
            String cardExpire,
            String cvv2,
            String cardPhone,
            String identityId,
            String name,
            String identityType,
            String cardtype,
            String sub_bank_code,
            String need_bind,
            boolean usebindid) {
        // For example, getCardPayInfo(c, "B1", "N1", "P1") builds
        // {"did":<hash>,"bindid":"B1","card_no":"N1","card_phone":"P1"} and returns that text
        // encrypted.
        JSONObject json = new JSONObject();

        // The device id is hashed before being placed in the payload or logged.
        String did = HashUtil.hash(DeviceInfo.getDeviceId(c));
        PayLog.debug("CreditUtil", "did=", did);
        try {
            // without a device id only an empty object is encrypted
            if (!TextUtils.isEmpty(did)) {
                json.put("did", did);

                // The else pairs with the usebindid test, not the emptiness test, so an empty
                // bindId adds neither key.
                if (!TextUtils.isEmpty(bindId))
                    if (usebindid) {
                        json.put("bindid", bindId);
                    } else {// 使用bind_id
                        json.put("bind_id", bindId);
                    }

                if (!TextUtils.isEmpty(cardNo))
                    json.put("card_no", cardNo);

                if (!TextUtils.isEmpty(cardExpire))
                    json.put("card_expire", cardExpire);

                if (!TextUtils.isEmpty(cvv2))
                    json.put("", cvv2);

                if (!TextUtils.isEmpty(cardPhone))
                    json.put("card_phone", cardPhone);

                if (!TextUtils.isEmpty(identityId))
                    json.put("", identityId);

                if (!TextUtils.isEmpty(name))
                    json.put("accname", name);

                if (!TextUtils.isEmpty(identityType))
                    json.put("", identityType);

                if (!TextUtils.isEmpty(cardtype))
                    json.put("cardtype", cardtype);

                if (!TextUtils.isEmpty(sub_bank_code))
                    json.put("sub_bank_code", sub_bank_code);

                if (!TextUtils.isEmpty(need_bind))
                    json.put("need_bind", need_bind);
            }

        } catch (JSONException e) {
            // On a JSONException, the fields already put are still encrypted and returned.
            PayLog.error("CreditUtil", e.toString());
        }

        String quickInfo = json.toString();
        PayLog.debug("CreditUtil", "quickInfo built");

        // When the device id is empty, the encrypted text is just "{}".
        return Encryptor.getInstance().encrypt(quickInfo);
    }

    /**
     * <p>加密信息</p>
     * @param isAuth
     * @return
     */
    public static String getDeviceInfo(Context c, boolean isAuth) {
        // Location is read only when isAuth is false; an auth call sends at most imsi, mac and
        // mobile_num.
        JSONObject json = new JSONObject();
        String lat = null;
        String lon = null;
        String time = null;
        String imsi = DeviceInfo.getImsi(c);
        String mac = DeviceInfo.getMac(c);
        String mobile_num = DeviceInfo.getMobileNumber(c);

        if (!isAuth) {
            Location location = new Location("");
            PayLog.debug("CreditUtil", "start updateLocation");
            LocationUtil.updateLocation(c, location);
            PayLog.debug("CreditUtil", "end updateLocation");
            // Lat, lon and time are filled only when the provider is non-empty after
            // updateLocation; otherwise no position key is written.
            if (location != null && !TextUtils.isEmpty(location.getProvider())) {
                PayLog.debug("CreditUtil", "", location.toString());
                // device info
                lat = String.valueOf(location.getLatitude());
                lon = String.valueOf(location.getLongitude());
                time = String.valueOf(location.getTime());
            }
        }

        try {
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                // The value is joined as "lat|lon|time" and cut to 64 characters; for example
                // "39.9|116.4|1000" is kept whole, while long double digits could cut off the
                // time.
                String position = lat + "|" + lon + "|" + time;
                if (position.length() > 64)
                    position = position.substring(0, 64);

                json.put("position", position);
            }

            // Each identifier is added only when non-empty, so an absent value simply omits its
            // key.
            if (!TextUtils.isEmpty(imsi))
                json.put("imsi", imsi);

            if (!TextUtils.isEmpty(mac))
                json.put("mac", mac);

            if (!TextUtils.isEmpty(mobile_num))
                json.put("mobile_num", mobile_num);
        } catch (JSONException e) {
            PayLog.warn("CreditUtil", e.toString());
        }

        String deviceText = json.toString();
        return Encryptor.getInstance().encrypt(deviceText);
    }

    /**
     * Always includes the location lookup, because isAuth is false.
     */
    public static String getDeviceInfoDefault(Context c) {
        return getDeviceInfo(c, false);    
    }
}
