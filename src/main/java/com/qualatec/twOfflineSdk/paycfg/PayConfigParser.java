/*
 * Fills a given PayConfig from XML configuration text. read parses the string into a dom4j
 * Document with a reader that resolves external entities to empty content. parsePayConfig then
 * walks the tree depth-first, and ParseElement dispatches on each element's name. Configuration
 * elements copy attributes onto the config by reflection, and goods elements append Goods entries.
 * Each paytype builds one PayWay clone per paygood, prices it and attaches it when PayConfigUtil
 * accepts it. The payConfig field holds the target during the walk, so one instance should parse
 * one document at a time. decryptContent separately turns encrypted configuration text into plain
 * text.
 */
package com.qualatec.twOfflineSdk.paycfg;

import android.content.Context;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.tools.Des;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class PayConfigParser {
    /**
     * Set by parsePayConfig before the walk starts. ParseElement writes into it, so
     * parsePayConfigByElement must not run before it is set.
     */
    private PayConfig payConfig;

    /**
     * If the XML cannot be read, the passed config is returned unchanged. Otherwise the same
     * object is filled in place and returned.
     */
    public PayConfig parsePayConfig(Context context, PayConfig payConfig, String xmlContent) {


        Document document = read(xmlContent);
        if (document == null) {
            LogUtils.w("解析失败");
            return payConfig;
        }
        Element root = document.getRootElement();
        this.payConfig = payConfig;

        parsePayConfigByElement(root);
        LogUtils.i("解析完成");

        return payConfig;

    }

    /**
     * 递归查找节点信息
     *
     * @param node
     */
    @SuppressWarnings("unchecked")
    public void parsePayConfigByElement(Element node) {

        ParseElement(node);

        // The walk is pre-order in document order, so a node is handled before its children. Goods
        // elements that appear earlier in the document are therefore already in the list when a
        // later paytype pairs with them.
        for (Iterator<Element> it = node.elementIterator(); it.hasNext(); ) {
            Element e = it.next();
            parsePayConfigByElement(e);
        }
    }




    private void parseAttribute(Object parseObj, Element node) {
        List<Attribute> list = node.attributes();

        for (Iterator<Attribute> iterator = list.iterator(); iterator.hasNext(); ) {
            Attribute attribute = iterator.next();
            // A null target skips every attribute. Otherwise each attribute is handed to
            // PayConfigUtil.parseAttribute.
            if (parseObj != null) {
                PayConfigUtil.parseAttribute(attribute, parseObj);
            }


        }

    }

    private void ParseElement(Element node) {


        if (node == null) {
            LogUtils.w("node is null");
        } else if (node.getName().equals("merchant")) {
            // merchant, application, channels, portal and version all write onto the same
            // payConfig, so a same-named attribute in a later element overwrites an earlier one.
            parseAttribute(payConfig, node);
        } else if (node.getName().equals("application")) {
            parseAttribute(payConfig, node);

        } else if (node.getName().equals("channels")) {
            parseAttribute(payConfig, node);
        } else if (node.getName().equals("portal")) {
            parseAttribute(payConfig, node);
        } else if (node.getName().equals("version")) {
            parseAttribute(payConfig, node);
        } else if (node.getName().equals("goods")) {
            // Each goods element adds one entry in document order, and that position is what
            // paytype pairing relies on below.
            Goods goods = new Goods();
            parseAttribute(goods, node);
            payConfig.getGoodsList().add(goods);
        } else if (node.getName().equals("paytype")) {
            PayWay payWay = new PayWay();

            parseAttribute(payWay, node);
            // 解析每一条记录

            try {
                // Each child of channelpropertys sets the PayWay field named by its name
                // attribute. If channelpropertys is missing, the resulting exception is logged and
                // pricing still runs.
                Element channelProperties = node.element("channelpropertys");
                for (Iterator<Element> it = channelProperties.elementIterator(); it.hasNext(); ) {
                    Element e = it.next();
                    PayConfigUtil.parseElement(e, payWay);
                }
            } catch (Exception ex) {
                LogUtils.w("node.element catched exceptions:" + ex.getMessage());
            }
            // i pairs the n-th paygood with the n-th goods entry by position, not by goodsId. Once
            // i passes the end of the list, get throws, the catch logs it, and the remaining
            // paygoods of this paytype are skipped.
            int i = 0;
            try {
                Element payGoods = node.element("paygoods");
                for (Iterator<Element> it = payGoods.elementIterator("paygood"); it.hasNext(); ) {
                    Element paygood = it.next();
                    String goodsId = paygood.attributeValue("goodsId");


                    if (payConfig.getGoodsList().get(i) != null) {
                        Goods good = payConfig.getGoodsList().get(i);
                        String price = paygood.attributeValue("money");
                        good.setPrice(price);
                        String feeCode = "";
                        // The fee code is the value of the first property under paypropertys. If
                        // any step is absent it stays empty.
                        if (paygood.element("paypropertys")!=null&&paygood.element("paypropertys").element("property")!=null
                                &&paygood.element("paypropertys").element("property").attributeValue("value")!=null){
                            feeCode = paygood.element("paypropertys").element("property").attributeValue("value");
                        }
                        // If money cannot be parsed, the price passed to getPriceByPayWay is 0.
                        float priceValue = 0;
                        try {
                            priceValue = Float.parseFloat(price);
                        } catch (Exception e) {
                            LogUtils.w("价格转换float类型失败");
                        }
                        // realPrice and goodsID are set on the shared payWay before cloning, so
                        // each clone keeps this paygood's values. feeCode is set only on the
                        // clone, so two paygoods with fee codes A and B yield two separate pay
                        // ways.
                        float realPrice = Tools.getPriceByPayWay(priceValue, payWay, good.getGoodsId(), false);
                        payWay.setRealPrice(String.valueOf(realPrice));
                        payWay.setGoodsID(goodsId);  //真实goodid


                        PayWay payWayNew = payWay.clone();
                        payWayNew.setFeeCode(feeCode);  //计费点


                        // The clone is attached only if checkCarrierAndFeeCode accepts it, and
                        // addPayWayToGood may still drop it.
                        if (PayConfigUtil.checkCarrierAndFeeCode(payWayNew, good, payConfig)) {
                            PayConfigUtil.addPayWayToGood(good, payWayNew, payConfig);
                        }

                        ++i;
                    }
                }
            } catch (Exception ex) {
                LogUtils.w("node.element catched exceptions:" + ex.getMessage());
            }


        }

    }

    // external entities resolve to empty content, so a document cannot pull in outside resources
    private static SAXReader newReader() {
        SAXReader reader = new SAXReader();
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return reader;
    }

    /**
     * @param xml
     * @return 将xml的内容 转为document
     */
    public static Document read(InputStream xml) {
        SAXReader reader = newReader();
        Document document = null;
        try {
            // Any parse error is logged and reported as a null Document.
            document = reader.read(xml);
        } catch (Exception e) {

            LogUtils.e("SAXReader catched exception:" + e.getMessage());
            document = null;
        }
        return document;

    }

    public static Document read(String xml) {
        SAXReader reader = newReader();
        Document document = null;
        try {
            // getBytes uses the platform default charset, and the parser then decodes the bytes. A
            // null xml throws inside the try and yields null.
            InputStream in_nocode = new ByteArrayInputStream(xml.getBytes());
            document = reader.read(in_nocode);
        } catch (Exception e) {

            LogUtils.e("SAXReader catched exception:" + e.getMessage());
            document = null;
        }
        return document;

    }

    public static String decryptContent(String content) {
        String desContext = null;
        try {
            // Only the text before the first '-' is decrypted, so "abc-rest" decrypts "abc". With
            // no '-', indexOf gives -1, substring throws, and the whole content is decrypted
            // instead. If both attempts fail, the result is null.
            int index = content.indexOf("-");
            String desConfig = content.substring(0, index);
            desContext = Des.decrypt(desConfig);
        } catch (Exception e) {
            try {
                desContext = Des.decrypt(content);
            } catch (Exception e1) {
                // neither form decrypts; result stays null
            }
        }

        return desContext;
    }

}
