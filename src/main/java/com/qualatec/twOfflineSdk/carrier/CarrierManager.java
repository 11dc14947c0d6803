/*
 * Defines CarrierType, an enum pairing each carrier constant with its pay type code, so a code
 * string can be turned into a constant and back through toString and getEnum.
 */
package com.qualatec.twOfflineSdk.carrier;

/**
 * ClassName  CarrierManager
 * Description  运营商支付管理类
 */
public class CarrierManager {

    public enum CarrierType {
        MM("100001"), CM("100002"), CU("100003"), CT("100004");
        private final String text;
        CarrierType(String text) {
            this.text = text;
        }
        @Override
        public String toString() {
            return text;
        }
        /**
         * Exact-match linear search over the codes; "100003" gives CU, while null or an unknown
         * code such as "100005" gives null.
         */
        public static CarrierType getEnum(String value) {
            if (value != null) {
                for(CarrierType v : CarrierType.values()) {
                    if(v.toString().equals(value)) {
                        return v;
                    }
                }
                return null;
            }
            return null;
        }
    }
}
