package com.qualatec.twOfflineSdk;

import static com.qualatec.twOfflineSdk.OfflineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.Des;
import com.qualatec.twOfflineSdk.tools.FilePath;
import com.qualatec.twOfflineSdk.tools.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The rules that the offline SDK's jobs rest on: config filters, discount, pay lock, config sync. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest extends OfflineTestSupport {

	private static String config(String operator, String payTypes) {
		return "<twpay><application applicationId=\"109\"/><channels channelsId=\"7\" operator=\"" + operator + "\"/>"
				+ "<version versionCode=\"1\"/><goodslist><goods goodsId=\"cheap\" price=\"2\"/><goods goodsId=\"dear\" price=\"10\"/></goodslist>"
				+ "<paytypes>" + payTypes + "</paytypes></twpay>";
	}

	private static String payType(String id, String operators, String extra) {
		return "<paytype id=\"" + id + "\" operators=\"" + operators + "\" " + extra + "><paygoods>"
				+ "<paygood goodsId=\"cheap\" money=\"2\"><paypropertys><property value=\"f1\"/></paypropertys></paygood>"
				+ "<paygood goodsId=\"dear\" money=\"10\"><paypropertys><property value=\"f2\"/></paypropertys></paygood>"
				+ "</paygoods></paytype>";
	}

	private static List<String> ways(String goodsId) {
		List<String> ids = new ArrayList<String>();
		for (PayWay way : QualatecPayConfig.getPayGood(goodsId).getPayWayList()) {
			ids.add(way.getId());
		}
		return ids;
	}

	@Test
	public void payWaysAreFilteredBySimOperatorProvinceAndThirdPartyLimits() throws Exception {
		launchWithSim("46001"); // unicom, province unknown ("00")
		assertTrue(QualatecPayConfig.parsePayConfig(Des.encryption(config("NONE",
				payType("100003", "2", "province=\"00\"")
						+ payType("100004", "3", "province=\"00\"") // other operator
						+ payType("100002", "2", "province=\"11\"") // other province
						+ payType("99", "99", "usethirdpay=\"5\"")))));
		assertEquals(List.of("100003"), ways("cheap"));
		assertEquals(List.of("100003", "99"), ways("dear"));
		assertEquals("100003", TwOfflineSDK.getCarrierPayType());

		QualatecPayConfig.parsePayConfig(Des.encryption(config("NONE", payType("99", "99", "nothirdpay=\"dear\""))));
		assertEquals(List.of("99"), ways("cheap"));
		assertEquals(List.of(), ways("dear"));

		// a carrier-only channel (CUCC) takes only that carrier's ways
		QualatecPayConfig.parsePayConfig(Des.encryption(config("CUCC", payType("99", "99", "") + payType("100003", "2", ""))));
		assertEquals(List.of("100003"), ways("cheap"));
	}

	@Test
	public void configWithoutGoodsOrUndecryptableIsRefused() throws Exception {
		assertEquals(false, QualatecPayConfig.parsePayConfig("<twpay/>"));
		assertEquals(false, QualatecPayConfig.parsePayConfig(Des.encryption("<twpay><application applicationId=\"1\"/></twpay>")));
		assertEquals(false, QualatecPayConfig.parsePayConfig(Des.encryption("not xml")));
		assertEquals("109", QualatecPayConfig.getPayConfig().getApplicationId());
	}

	@Test
	public void discountSetsTheRealPrice() throws Exception {
		QualatecPayConfig.parsePayConfig(Des.encryption(config("NONE", payType("99", "99", "selloff=\"80\""))));
		Goods dear = QualatecPayConfig.getPayGood("DEAR");
		assertEquals("8.0", dear.getPayWayList().get(0).getRealPrice());
	}

	@Test
	public void aDiscountWithoutAZeroIsShownAsConfigured() throws Exception {
		initAndLogin();
		QualatecPayConfig.parsePayConfig(Des.encryption(config("NONE", payType("99", "99", "selloff=\"85\""))));
		TwOfflineSDK.pay("cheap", "order1", activity, new Answers());
		waitFor(() -> ShadowToast.showedToast("使用微信、支付宝等方式支付享受85折优惠"));
	}

	@Test
	public void aSwitchedOnCarrierThatTheGoodLacksAnswersNoPayWay() throws Exception {
		launchWithSim("46001");
		initAndLogin();
		// the unicom way bills only "cheap"; "dear" has two third-party ways
		QualatecPayConfig.parsePayConfig(Des.encryption(config("NONE", "<paytype id=\"100003\" operators=\"2\" province=\"00\"><paygoods>"
				+ "<paygood goodsId=\"cheap\" money=\"2\"><paypropertys><property value=\"f1\"/></paypropertys></paygood></paygoods></paytype>"
				+ payType("99", "99", "") + payType("98", "99", ""))));
		assertEquals(List.of("99", "98"), ways("dear"));
		server.setMccc("109/7", "0010");
		Answers pay = new Answers();
		TwOfflineSDK.pay("dear", "order1", activity, pay);
		assertEquals(1000, pay.lastCode());
		assertEquals("没有配置支付方式", pay.results.get(0).getString("msg"));
	}

	@Test
	public void aPayInProgressRefusesTheNextAndKeepsTheLock() throws Exception {
		initAndLogin();
		QualatecPayConfig.setPaying(true);
		Answers pay = new Answers();
		TwOfflineSDK.pay("40010901", "order1", activity, pay);
		assertEquals(1000, pay.lastCode());
		assertEquals("支付正在进行中", pay.results.get(0).getString("msg"));
		assertTrue(QualatecPayConfig.isPaying());
	}

	@Test
	public void initDownloadsANewerConfigAndIgnoresABrokenOne() throws Exception {
		String dir = FilePath.TWPAY_Path + "109/1/10001";
		try {
			server.publishConfig("109/1/10001", 2, Des.encryption(config("NONE", payType("99", "99", ""))));
			initWithFreshSync();
			assertEquals("7", TwOfflineSDK.getChannelId());
			assertEquals("2", FileUtil.readSDFile(dir + "/version.txt"));

			server.publishConfig("109/1/10001", 3, "broken");
			initWithFreshSync();
			assertEquals("7", TwOfflineSDK.getChannelId());
			assertEquals("2", FileUtil.readSDFile(dir + "/version.txt"));
		} finally {
			FileUtil.cleanFiles(dir);
		}
	}

	/** TwpayManager asks the server only a few times per process: start its count again */
	private void initWithFreshSync() throws Exception {
		for (String counter : new String[] { "SYNC_TWPAY_COUNT", "SYNC_TWPAY_FILE_COUNT" }) {
			Field field = com.qualatec.twOfflineSdk.paycfg.TwpayManager.class.getDeclaredField(counter);
			field.setAccessible(true);
			field.set(null, 0);
		}
		Answers init = new Answers();
		TwOfflineSDK.init(activity, "109", init);
		assertEquals(4000, init.lastCode());
	}
}
