/*
 * Decides which pay ways each goods item receives and copies XML values into config beans.
 * checkPayConfig tests whether a parsed config is usable. parseAttribute and parseElement set
 * String fields by matching names through reflection. checkCarrierAndFeeCode filters a pay way by
 * the configured operator type, the SIM state and the noFeeCode asset flag. addPayWayToGood then
 * attaches the accepted pay way, at most one per operator, and records the current carrier pay way
 * on the config. checkMcccProvince applies a separate province test, and ChannelType maps operator
 * text to the rule used.
 */
package com.qualatec.twOfflineSdk.paycfg;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.SimState;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.ObjectUtils;
import com.qualatec.twOfflineSdk.tools.SimUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.lang.reflect.Field;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class PayConfigUtil {
    /**
     * Operator code that marks a pay way as third-party. checkCarrierAndFeeCode, addPayWayToGood
     * and checkMcccProvince all branch on it. It is not final.
     */
    public static String OPERATOR_THIRD = "99";
    public static String OPERATOR_CARRIER = "00";

    /**
     * @param payConfig
     * @return PayConfig 是否有效
     */
    public static boolean checkPayConfig(PayConfig payConfig) {
        // The config is valid only with a usable application id and at least one goods entry. A
        // null payConfig throws NullPointerException.
        if (StringUtils.isStrValid(payConfig.getApplicationId())
                && payConfig.getGoodsList() != null && payConfig.getGoodsList().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 将 层节点（attribute）的内容解析到对象中
     *
     * @param attribute
     * @param obj
     */
    public static void parseAttribute(Attribute attribute, Object obj) {


        // Looks up a field on obj whose name equals the attribute name; for example, goodsId="7"
        // sets the String field goodsId. Attributes with no matching field, or whose field is not
        // a String, are ignored.
        Field filed = ObjectUtils.getFiledByName(obj, attribute.getName());
        if (filed != null) {
            if (filed.getType().equals(String.class)) {
                ObjectUtils.setFieldValue(filed, obj, attribute.getValue());
            }
        }
    }

    public static void parseElement(Element element, Object obj) {


        // The child element's own name is irrelevant. An element with name=x and value=y sets the
        // String field x to y, subject to the same String-only rule as parseAttribute.
        Field filed = ObjectUtils.getFiledByName(obj, element.attributeValue("name"));
        if (filed != null) {
            if (filed.getType().equals(String.class)) {

                ObjectUtils.setFieldValue(filed, obj, element.attributeValue("value"));
            }
        }

    }

    /**
     * @param payWay    通道内容
     * @param goods     商品 内容
     * @param payConfig
     * @return
     * @功能： 确定该通道 是否可用
     * @参数说明： 根据simState 情况来选择可用的通道
     */
    public static boolean checkCarrierAndFeeCode(PayWay payWay, Goods goods, PayConfig payConfig) {
        boolean isOk = false;
        // The pay way passes only if it has a fee code or the noFeeCode asset flag reads exactly
        // "true", and then only under the rule for the configured operator's ChannelType. A
        // missing or unknown operator returns false.
        SimState simState = QualatecPayConfig.getSimState();

        if (payConfig != null && payConfig.getOperator() != null) {
            ChannelType channelType = ChannelType.getEnum(payConfig.getOperator());

            if (channelType == null) {
                LogUtils.w("payConfig operator 配置错误");
            } else {
                // Read from the game's assets on every call. When on, this flag admits pay ways
                // with no fee code and loosens the operator and province tests below.
                String noFeeCode = Tools.getValueFromAssetsByParamName(
                        QualatecPayConfig.getGameContext(),
                        "twOfflinePay.xml", "noFeeCode");

                boolean isNoFeeCodeEnable = false;

                if (noFeeCode.equals("true")) {
                    isNoFeeCodeEnable = true;
                }

                if (StringUtils.isStrValid(payWay.getFeeCode()) || isNoFeeCodeEnable) {

                    switch (channelType) {
                        case CHANNEL:
                            // For a third-party pay way under a channel config, a usethirdpay
                            // threshold, when set, decides alone. For example, threshold 5 with
                            // goods price 6 passes and price 4 fails. A value that cannot be
                            // parsed leaves its number at 0.
                            if (payWay.getOperators().equalsIgnoreCase(
                                    OPERATOR_THIRD)) {// 99 为第三方
                                if (StringUtils.isStrValid(payWay.getUsethirdpay())) {// 计费点配置了useThirdPay

                                    float useThirdPayPrice = 0;
                                    float goodPayPrice = 0;
                                    try {
                                        useThirdPayPrice = Float.parseFloat(payWay
                                                .getUsethirdpay());
                                        goodPayPrice = Float.parseFloat(goods
                                                .getPrice());
                                    } catch (Exception e) {
                                        LogUtils.w("useThirdPayPrice不正确");
                                    }
                                    if (goodPayPrice >= useThirdPayPrice) {// 价格不小于
                                        // useThirdPay

                                        isOk = true;
                                    }
                                    return isOk;
                                }
                                // Without a threshold, the pay way passes unless nothirdpay
                                // contains this goods id. If it does contain it, control falls
                                // through to the carrier test, which rejects third-party ways, so
                                // the result is false.
                                if (!payWay.getNothirdpay().contains(
                                        goods.getGoodsId())) {// nothirdpay
                                    // 不能包含
                                    // goodid
                                    return true;
                                }
                            }
                            // A carrier pay way must match the SIM operator unless noFeeCode is
                            // on, and its province list must be non-empty.
                            if ((payWay.getOperators().equalsIgnoreCase(
                                    simState.getOperator())
                                    || isNoFeeCodeEnable)
                                    && (payWay.getOperators()
                                    .equalsIgnoreCase(OPERATOR_THIRD) == false)) {
                                // 省份未配置则通道不可用
                                if (StringUtils.isStrValid(payWay.getProvince())) {
                                    // && binds tighter than ||. So the list passes if it contains
                                    // the SIM province, equals the unknown-area code, or contains
                                    // the unknown-area code while noFeeCode is on.
                                    if (payWay.getProvince().contains(
                                            simState.getProvince())
                                            || payWay.getProvince().equals(
                                            SimUtils.AREA.UNKNOWN.getCode())
                                            || payWay.getProvince().contains(
                                            SimUtils.AREA.UNKNOWN.getCode())
                                            && isNoFeeCodeEnable) {
                                        isOk = true;
                                    }
                                }
                            }


                            break;
                        // Single-operator configs accept only pay ways whose operator code matches
                        // that carrier. SIM state and province are not checked here.
                        case CM:
                        case MM:
                            if (payWay
                                    .getOperators()
                                    .equalsIgnoreCase(
                                            SimUtils.OPERATOR.CHINAMOBILE.getCode())) {
                                isOk = true;
                            }
                            break;

                        case CT:
                            if (payWay
                                    .getOperators()
                                    .equalsIgnoreCase(
                                            SimUtils.OPERATOR.CHINATELECOM.getCode())) {
                                isOk = true;
                            }
                            break;

                        case CU:
                            if (payWay
                                    .getOperators()
                                    .equalsIgnoreCase(
                                            SimUtils.OPERATOR.CHINAUNICOM.getCode())) {
                                isOk = true;
                            }
                            break;
                    }

                }
            }
        } else {
            LogUtils.w("payConfig operator 配置错误");
        }


        return isOk;

    }

    public static void addPayWayToGood(Goods good, PayWay payWay, PayConfig payConfig) {
        // Third-party pay ways are appended with no duplicate check and never become the current
        // carrier pay way.
        if (payWay.getOperators().equalsIgnoreCase(OPERATOR_THIRD)) {
            good.getPayWayList().add(payWay);
        } else {

            String noFeeCode = Tools.getValueFromAssetsByParamName(
                    QualatecPayConfig.getGameContext(),
                    "twOfflinePay.xml", "noFeeCode");

            boolean isNoFeeCodeEnable = false;

            if (noFeeCode.equals("true")) {
                isNoFeeCodeEnable = true;
            }

            // With noFeeCode on, a goods item that already has any pay way receives no further
            // carrier pay way.
            if (isNoFeeCodeEnable && good.getPayWayList().size() > 0) {
                return;
            }
            // 如果运营商相同则跳过不加
            for (int i = 0; i < good.getPayWayList().size(); i++) {
                if (good.getPayWayList().get(i).getOperators()
                        .equals(payWay.getOperators())) {
                    return;
                }
            }

            if (isNoFeeCodeEnable) {
                // With noFeeCode on, the pay way is added only if it matches the SIM operator or
                // SimUtils.getSimState returns false.
                if (payWay.getOperators().equalsIgnoreCase(
                        QualatecPayConfig.getSimState().getOperator())
                        || SimUtils
                        .getSimState(QualatecPayConfig
                                .getGameContext()) == false) {
                    good.getPayWayList().add(payWay);
                } else {
                    return;
                }
            } else {
                good.getPayWayList().add(payWay);
            }

            if (payWay.getOperators().equals(OPERATOR_THIRD) == false) {// 第三方则不用记录
                // Each carrier pay way added here overwrites the config's current carrier pay way,
                // so the last one added across all goods is kept.
                payConfig.setCurCarrierPayWay(payWay);
            }

        }
    }

    public static boolean checkMcccProvince(PayWay payWay) {


        // Returns true only for a non-third-party pay way whose mcccprovince is set and either
        // contains the SIM province or equals the unknown-area code. Everything else returns
        // false.
        if (payWay.getOperators().equalsIgnoreCase(
                OPERATOR_THIRD) == false) {// 不是第三方则校验一下省份信息

            if (StringUtils.isStrValid(payWay.getMcccprovince())) {

                if (payWay.getMcccprovince().contains(
                        QualatecPayConfig.getSimState()
                                .getProvince())
                        || payWay.getMcccprovince().equals(
                        SimUtils.AREA.UNKNOWN
                                .getCode())) {
                    return true;
                }

            }


        }

        return false;
    }


    /**
     * Maps the config's operator text to a rule in checkCarrierAndFeeCode. getEnum matches the
     * text given here, not the constant name.
     */
    public enum ChannelType {
        CHANNEL("NONE"), // 第三方渠道
        MM("MM"), // 移动基地
        CM("CMCC"), // 移动
        CU("CUCC"), // 联通
        CT("CTCC");// 电信

        private final String text;

        /**
         * @param text
         */
        private ChannelType(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        /**
         * Looks up a ChannelType by its text.
         */
        public static ChannelType getEnum(String value) {
            // The match on text is exact and case-sensitive: NONE gives CHANNEL, while none or
            // CHANNEL give null. A null input also gives null.
            if (value != null) {
                ChannelType[] supportedChannelTypes = ChannelType.values();
                for (ChannelType stype : supportedChannelTypes) {
                    if (stype.toString().equals(value)) {
                        return stype;
                    }
                }
            } else {
                return null;
            }
            return null;
        }
    }

}
