package com.tw.FenreVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.gamecenter.sdk.QihooTestSupport;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.PayInfoView;
import com.qualatec.twOfflineSdk.OfflineTestSupport;
import com.tw.FenreVex.callback.TWCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The online SDK's jobs through TwOnlineSDK as QualatecProxy calls it, with the 360 screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSdkTest extends QihooTestSupport {


	static class Answers implements TWCallback {
		final List<JSONObject> answers = new ArrayList<JSONObject>();

		@Override
		public void responseData(int eventType, String message) {
			try {
				answers.add(new JSONObject(message).put("event", eventType));
			} catch (Exception e) {
				throw new AssertionError(message, e);
			}
		}

		JSONObject last() throws InterruptedException {
			OfflineTestSupport.waitFor(() -> !answers.isEmpty());
			return answers.get(answers.size() - 1);
		}
	}

	@Before
	public void setUpServers() throws Exception {
		server.online.addApp("109", "rtbkTwAppKey");
		com.qihoopp.qcoinpay.QcoinUtil.createOrderState = 1101;
	}

	/** the SDK screen the game's last call opened */
	private ContainerActivity openedScreen() {
		Intent intent = shadowOf(game).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(game.getApplication()).getNextStartedActivity();
		}
		assertNotNull("no SDK screen opened", intent);
		return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
	}

	/** init, then login as "player" in the 360 login screen; init's callback is given */
	private JSONObject login(Answers init) throws Exception {
		TwOnlineSDK.initSDK(game, "109", true, init);
		Answers login = new Answers();
		TwOnlineSDK.loginSDK(game, login);
		logInOnScreen(openedScreen().getWindow().getDecorView(), "player", "secret99");
		return login.last();
	}

	@Test
	public void payShowsThe360CashierAndAnswersUnpaid() throws Exception {
		server.online.addGood("109", "40010902", "钻石60", "6.00");
		server.pay.setBalance(server.accounts.qidOfName("player"), 88);
		server.pay.setTwiceConfirm("qcoin");
		server.pay.setCampaign("rtbk360appkey", new JSONObject().put("countdown_text", "还剩 3 天").put("rebates",
				new org.json.JSONArray().put(new JSONObject().put("begin_amount", "10").put("end_amount", "50").put("rebate_num", "5"))));
		assertEquals("01", login(new Answers()).getString("code"));
		Intent order = new Intent().putExtra(PayKey.GoodId, "40010902").putExtra(PayKey.OrderSerial, "ORDER1");
		Answers pay = new Answers();
		TwOnlineSDK.pay(game, order, pay);
		OfflineTestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null
				|| shadowOf(game.getApplication()).peekNextStartedActivity() != null);
		ContainerActivity cashier = openedScreen();
		View root = cashier.getWindow().getDecorView();
		assertNotNull(OfflineTestSupport.findText(root, "钻石60"));
		OfflineTestSupport.waitFor(() -> OfflineTestSupport.findText(root, "360币余额：88") != null
				&& OfflineTestSupport.findText(root, "还剩 3 天\n充值 10-50 返 5") != null);
		// the password-free limit: 200 yuan, the next one chosen is 500
		OfflineTestSupport.waitFor(() -> OfflineTestSupport.findText(root, "免密支付额度：200 元") != null);
		root.findViewWithTag("limit").performClick();
		OfflineTestSupport.waitFor(() -> OfflineTestSupport.findText(root, "免密支付额度：500 元") != null);
		// the Qcoin SDK (a stand-in) sets no pay password
		root.findViewWithTag("set_pwd").performClick();
		OfflineTestSupport.waitFor(() -> OfflineTestSupport.findText(root, "支付密码未设置") != null);
		// the pay config downloaded when the cashier opened asks to confirm 360-coin pays
		OfflineTestSupport.waitFor(() -> PayUtils.isTwiceConfirmPay(cashier, "qcoin"));
		root.findViewWithTag("pay").performClick();
		OfflineTestSupport.clickInDialog("确认支付");
		OfflineTestSupport.clickInDialog("确定");
		assertEquals("02", pay.last().getString("code"));
	}

	@Test
	public void aPaidQcoinOrderIsConfirmedByThePayServer() throws Exception {
		server.online.addGood("109", "40010903", "礼包", "12.00");
		login(new Answers());
		com.qihoopp.qcoinpay.QcoinUtil.createOrderState = 1100;
		server.pay.markOrdersPaid();
		Answers pay = new Answers();
		TwOnlineSDK.pay(game, new Intent().putExtra(PayKey.GoodId, "40010903").putExtra(PayKey.OrderSerial, "O4"), pay);
		OfflineTestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		openedScreen().getWindow().getDecorView().findViewWithTag("pay").performClick();
		assertEquals("01", pay.last().getString("code"));

		// the cashier's pay records list the paid order, and nothing failed
		TwOnlineSDK.pay(game, new Intent().putExtra(PayKey.GoodId, "40010903").putExtra(PayKey.OrderSerial, "O8"), new Answers());
		OfflineTestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		ContainerActivity cashier = openedScreen();
		cashier.getWindow().getDecorView().findViewWithTag("records").performClick();
		PayInfoView records = (PayInfoView) ((ViewGroup) cashier.findViewById(android.R.id.content)).getChildAt(0);
		OfflineTestSupport.waitFor(() -> records.getSuccessAdapter().getCount() == 1);
		assertTrue(((JSONObject) records.getSuccessAdapter().getItem(0)).getString("order_id").startsWith("QC"));
		assertEquals(0, records.getFailAdapter().getCount());
	}

	@Test
	public void alipayWithholdingPaysByTheSignedAgreementAndFailsOnceUnsigned() throws Exception {
		android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(game.getPackageManager()).installPackage(alipay);
		server.online.addGood("109", "40010903", "礼包", "12.00");
		server.pay.signAlipay(server.accounts.qidOfName("player"), "alice@alipay.example");
		login(new Answers());
		server.pay.markOrdersPaid();
		for (String expected : new String[] { "01", "02" }) {
			Answers pay = new Answers();
			TwOnlineSDK.pay(game, new Intent().putExtra(PayKey.GoodId, "40010903").putExtra(PayKey.OrderSerial, "A" + expected), pay);
			OfflineTestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
			View root = openedScreen().getWindow().getDecorView();
			OfflineTestSupport.waitFor(() -> OfflineTestSupport.findText(root, "支付宝代扣已签约：alice@alipay.example（点击解约）") != null);
			if (expected.equals("02")) {
				// unsigned, the order signs with it; the agreement is not signed after it, so the pay fails
				root.findViewWithTag("alipay_sign").performClick();
				OfflineTestSupport.waitFor(() -> OfflineTestSupport.findText(root, "支付宝代扣未签约") != null);
			}
			root.findViewWithTag("pay").performClick();
			if (expected.equals("02")) {
				OfflineTestSupport.clickInDialog("确定");
			}
			assertEquals(expected, pay.last().getString("code"));
		}
	}

	@Test
	public void anOrderStillProcessingAnswersInProgressAndOnlyOnePayRunsAtATime() throws Exception {
		server.online.addGood("109", "40010903", "礼包", "12.00");
		login(new Answers());
		com.qihoopp.qcoinpay.QcoinUtil.createOrderState = 1100;
		Answers pay = new Answers();
		TwOnlineSDK.pay(game, new Intent().putExtra(PayKey.GoodId, "40010903").putExtra(PayKey.OrderSerial, "O5"), pay);
		OfflineTestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		ContainerActivity cashier = openedScreen();
		Answers second = new Answers();
		TwOnlineSDK.pay(game, new Intent().putExtra(PayKey.GoodId, "40010903").putExtra(PayKey.OrderSerial, "O6"), second);
		assertEquals("请等待上笔订单支付完成", ShadowToast.getTextOfLatestToast());
		cashier.getWindow().getDecorView().findViewWithTag("pay").performClick();
		OfflineTestSupport.clickInDialog("确定");
		assertEquals("04", pay.last().getString("code"));
		assertTrue(second.answers.isEmpty());
	}

	@Test
	public void aPayLeftWithoutAnAnswerFailsWhenTheGameResumes() throws Exception {
		server.online.addGood("109", "40010901", "金币40", "4.00");
		login(new Answers());
		Answers pay = new Answers();
		TwOnlineSDK.pay(game, new Intent().putExtra(PayKey.GoodId, "40010901").putExtra(PayKey.OrderSerial, "O7"), pay);
		OfflineTestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		TwOnlineSDK.onResume(game);
		assertEquals("02", pay.last().getString("code"));
	}

	@Test
	public void theLoginServerRefusesARequestSignedWithAnotherAppKey() throws Exception {
		server.online.addApp("109", "anotherKey");
		assertEquals("04", login(new Answers()).getString("code"));
	}

	@Test
	public void theOtherPublicCallsAnswerAsWritten() throws Exception {
		Answers badInit = new Answers();
		TwOnlineSDK.initSDK(game.getApplicationContext(), "109", true, badInit);
		assertEquals("03", badInit.last().getString("code"));
		login(new Answers());
		Answers bbs = new Answers();
		TwOnlineSDK.openBbs(game, bbs);
		assertEquals("01", bbs.last().getString("code"));
		assertEquals(2049, shadowOf(game).getNextStartedActivity().getIntExtra("function_code", 0));
		Answers center = new Answers();
		TwOnlineSDK.openUserCenter(game, center);
		assertEquals("03", center.last().getString("code"));
		Answers logout = new Answers();
		TwOnlineSDK.logoutAccount(game, logout);
		assertEquals("03", logout.last().getString("code"));
	}

	@Test
	public void theCashierListsAndUnbindsBankCardsAndLooksUpCardNumbers() throws Exception {
		android.provider.Settings.Secure.putString(game.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-1");
		server.online.addGood("109", "40010901", "金币40", "4.00");
		server.pay.addBoundCard(server.accounts.qidOfName("player"), "6225880000001234");
		login(new Answers());
		TwOnlineSDK.pay(game, new Intent().putExtra(PayKey.GoodId, "40010901").putExtra(PayKey.OrderSerial, "O9"), new Answers());
		OfflineTestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		View root = openedScreen().getWindow().getDecorView();
		OfflineTestSupport.waitFor(() -> root.findViewWithTag("unbind_1234") != null);
		root.findViewWithTag("unbind_1234").performClick();
		OfflineTestSupport.waitFor(() -> root.findViewWithTag("unbind_1234") == null);
		for (String[] card : new String[][] { { "6222020000005678", "ICBC debit ****5678\n工商银行：请先在手机银行开通网上支付" }, { "4000000000000000", "不支持的银行卡" } }) {
			((android.widget.EditText) root.findViewWithTag("card_no")).setText(card[0]);
			root.findViewWithTag("check_card").performClick();
			OfflineTestSupport.waitFor(() -> OfflineTestSupport.findText(root, card[1]) != null);
		}
	}

	@Test
	public void payLeftAtTheCashierAnswersCancelled() throws Exception {
		server.online.addGood("109", "40010901", "金币40", "4.00");
		login(new Answers());
		Answers pay = new Answers();
		TwOnlineSDK.pay(game, new Intent().putExtra(PayKey.GoodId, "40010901").putExtra(PayKey.OrderSerial, "O2"), pay);
		OfflineTestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		ContainerActivity cashier = openedScreen();
		// a coupon code is exchanged once, then the player has one coupon, chosen for the pay
		server.pay.addCouponCode("GIFT10", "10");
		View root = cashier.getWindow().getDecorView();
		OfflineTestSupport.waitFor(() -> OfflineTestSupport.findText(root, "没有可用的代金券") != null);
		for (String expected : new String[] { "已兑换 10 元代金券", "兑换码无效或已使用" }) {
			((android.widget.EditText) root.findViewWithTag("coupon_code")).setText("GIFT10");
			root.findViewWithTag("exchange").performClick();
			OfflineTestSupport.waitFor(() -> OfflineTestSupport.findText(root, expected) != null);
		}
		OfflineTestSupport.waitFor(() -> OfflineTestSupport.findText(root, "可用代金券 1 张") != null
				&& "GIFT10".equals(cashier.getIntent().getStringExtra("coupon_id")));
		cashier.onBackPressed();
		OfflineTestSupport.clickInDialog("确认退出");
		assertEquals("05", pay.last().getString("code"));
		// an unknown good is refused by the order server
		Answers unknown = new Answers();
		TwOnlineSDK.pay(game, new Intent().putExtra(PayKey.GoodId, "none").putExtra(PayKey.OrderSerial, "O3"), unknown);
		assertEquals("02", unknown.last().getString("code"));
	}

	@Test
	public void exitThroughThe360QuitScreenAnswersThePlayersChoice() throws Exception {
		TwOnlineSDK.initSDK(game, "109", true, new Answers());
		Answers exit = new Answers();
		TwOnlineSDK.destroySDK(game, exit);
		openedScreen().getWindow().getDecorView().findViewWithTag("which2").performClick();
		assertEquals("01", exit.last().getString("code"));
		Answers stay = new Answers();
		TwOnlineSDK.destroySDK(game, stay);
		openedScreen().onBackPressed();
		assertEquals("02", stay.last().getString("code"));
	}

	@Test
	public void quitToTheForumLooksUpTheForumAndTellsWhenNoBrowserCanOpenIt() throws Exception {
		login(new Answers());
		Answers forum = new Answers();
		TwOnlineSDK.destroySDK(game, forum);
		openedScreen().getWindow().getDecorView().findViewWithTag("which1").performClick();
		assertEquals("04", forum.last().getString("code"));
		assertEquals("暂不可用，请稍后再试~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void roleInfoIsCheckedThenUploaded() throws Exception {
		login(new Answers());
		Answers missing = new Answers();
		TwOnlineSDK.sendUserInfo(game, new Intent().putExtra("roleName", "knight"), missing);
		assertEquals("03", missing.answers.get(0).getString("code"));
		Answers sent = new Answers();
		TwOnlineSDK.sendUserInfo(game, new Intent().putExtra("roleName", "knight").putExtra("roleId", "7")
				.putExtra("roleLevel", "12"), sent);
		assertEquals("01", sent.answers.get(0).getString("code"));
		OfflineTestSupport.waitFor(() -> !server.online.userInfos().isEmpty());
		assertEquals("knight", server.online.userInfos().get(0).getString("roleName"));
		assertEquals("tw" + server.accounts.qidOfToken(
				com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore.getAccessToken()),
				server.online.userInfos().get(0).getString("userId"));
	}

	@Test
	public void switchingAccountFromThe360PersonalCentreLogsInTheOtherAccount() throws Exception {
		server.accounts.addAccount("second", "secret77");
		Answers init = new Answers();
		login(init);
		String qid = server.accounts.qidOfToken(com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore.getAccessToken());
		server.social.put(qid, "user/personal", new JSONObject().put("user", new JSONObject().put("nick", "勇士")));

		Matrix.invokeActivity(game, new Intent(game, ContainerActivity.class).putExtra("function_code", 2081), r -> { });
		ContainerActivity personal = openedScreen();
		OfflineTestSupport.waitFor(() -> OfflineTestSupport.findText(personal.getWindow().getDecorView(), "勇士") != null);
		personal.getWindow().getDecorView().findViewWithTag("switch_account").performClick();
		logInOnScreen(openedScreen().getWindow().getDecorView(), "second", "secret77");
		OfflineTestSupport.waitFor(() -> init.answers.size() == 2);
		assertEquals("tw" + server.accounts.qidOfToken(
				com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore.getAccessToken()),
				init.last().getString("userId"));
	}

	@Test
	public void initThenLoginThroughThe360ScreenGivesTheServersUser() throws Exception {
		Answers init = new Answers();
		JSONObject answer = login(init);
		assertEquals("01", init.answers.get(0).getString("code"));
		assertEquals("360", init.answers.get(0).optString("channelId"));
		assertEquals("01", answer.getString("code"));
		assertEquals("360", answer.optString("channelId"));
		assertEquals("tw" + server.accounts.qidOfToken(
				com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore.getAccessToken()), answer.getString("userId"));
		// the terminal record follows the login
		OfflineTestSupport.waitFor(() -> !server.online.terminalRecords().isEmpty());
	}

	@Test
	public void theLoginRequestIsNotPrintedWithTheChannelToken() throws Exception {
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(printed, true, "UTF-8"));
		try {
			login(new Answers());
		} finally {
			System.setOut(out);
		}
		String token = com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore.getAccessToken();
		assertTrue(token.length() > 0);
		assertTrue(printed.toString("UTF-8").indexOf(token) < 0);
	}
}
