package com.qualatec.twOfflineSdk;

import static com.qualatec.twOfflineSdk.OfflineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import com.qualatec.twOfflineSdk.bean.LoginTypeBean;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qihoo.gamecenter.sdk.QihooTestSupport;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.unicom.dcLoader.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ReplacementServer;

/** The jobs of the offline pay SDK, each called as a game calls TwOfflineSDK. */
@RunWith(RobolectricTestRunner.class)
public class TwOfflineSDKTest extends OfflineTestSupport {

	private static final String UNICOM = "46001";

	@Test
	public void applicationLaunchParsesTheShippedConfig() {
		assertEquals("10001", TwOfflineSDK.getChannelId());
		assertEquals("6", TwOfflineSDK.getGoodsById("40010902").getPrice());
		assertEquals("稀有披风", TwOfflineSDK.getGoodsById("40010902").getGoodsName());
		// no SIM: only the third-party way is offered
		assertEquals("99", TwOfflineSDK.getGoodsById("40010902").getPayWayList().get(0).getOperators());
		assertEquals("unknown", TwOfflineSDK.getCarrierPayType());
		// a China Mobile SIM launches the game hall carrier, whose native library is absent here
		launchWithSim("46000");
		assertEquals("100002", TwOfflineSDK.getCarrierPayType());
	}

	@Test
	public void initChecksTheAppIdAndUploadsTheLaunchRecord() throws Exception {
		Answers wrong = new Answers();
		TwOfflineSDK.init(activity, "110", wrong);
		assertEquals(4001, wrong.lastCode());

		Answers init = new Answers();
		TwOfflineSDK.init(activity, "109", init);
		assertEquals(4000, init.lastCode());
		waitFor(() -> !server.recordUploads().isEmpty());
		JSONObject upload = server.recordUploads().get(0);
		assertEquals("200301", upload.getString("op"));
		assertEquals("109", upload.getString("applicationId"));
	}

	@Test
	public void loginNeedsInitAndAnswersTheGuest() throws Exception {
		Answers early = new Answers();
		TwOfflineSDK.login(activity, early);
		assertEquals(3001, early.lastCode());
		initAndLogin();
		List<String> types = new ArrayList<>();
		for (LoginTypeBean type : TwOfflineSDK.getLoginTypeList()) {
			types.add(type.getLoginType() + " " + type.getLoginTypeName());
		}
		assertEquals(Arrays.asList("101 游客登录", "100 360登录"), types);
	}

	@Test
	public void payNeedsLoginThenTheThirdPartyWayAnswersFailedAndFreesTheLock() throws Exception {
		Answers init = new Answers();
		TwOfflineSDK.init(activity, "109", init);
		init.lastCode();
		Answers pay = new Answers();
		TwOfflineSDK.pay("40010901", "order1", activity, pay);
		assertEquals(1000, pay.lastCode());
		assertEquals("尚未登录，无法调用支付服务", pay.results.get(0).getString("msg"));

		initAndLogin();
		for (String order : new String[] { "order2", "order3" }) {
			Answers answer = new Answers();
			TwOfflineSDK.pay("40010901", order, activity, answer);
			// the online way logs in to 360 first; leaving that screen fails the pay and frees the lock
			cancel360Login(activity);
			assertEquals(1000, answer.lastCode());
			assertEquals("网游账号登录失败", answer.results.get(0).getString("msg"));
		}
		Answers unknown = new Answers();
		TwOfflineSDK.pay("nothing", "order4", activity, unknown);
		assertEquals("没有配置支付方式", unknown.results.get(0).getString("msg"));
	}

	@Test
	public void the360LoginButtonAndThe360PayWayEndInTheOnlineSdk() throws Exception {
		server.online.addApp("109", "rtbkTwAppKey");
		server.online.addGood("109", "40010901", "普通披风", "4.00");
		server.accounts.addAccount("player", "secret99");
		Answers init = new Answers();
		TwOfflineSDK.init(activity, "109", init);
		init.lastCode();
		Answers login = new Answers();
		TwOfflineSDK.login(activity, login);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(Resource.getId(activity, "tw_offline_login")).performClick();
		QihooTestSupport.logInOnScreen(opened360Screen(activity, 257).getWindow().getDecorView(), "player", "secret99");
		assertEquals(3000, login.lastCode());
		assertEquals("tw" + server.accounts.qidOfName("player"), login.results.get(0).getString("userId"));

		Answers pay = new Answers();
		TwOfflineSDK.pay("40010901", "order9", activity, "99", pay);
		opened360Screen(activity, 1025).getWindow().getDecorView().findViewWithTag("pay").performClick();
		clickInDialog("确定");
		assertEquals(1000, pay.lastCode());
		assertEquals("支付失败", pay.results.get(0).getString("msg"));
	}

	@Test
	public void carrierPayWithItsSwitchOnPaysDirectlyAndRecordsThePay() throws Exception {
		launchWithSim(UNICOM);
		assertEquals("100003", TwOfflineSDK.getCarrierPayType());
		server.setMccc("109/10001", "0010");
		initAndLogin();

		Answers unpaid = new Answers();
		TwOfflineSDK.pay("40010901", "order1", activity, unpaid);
		assertEquals(1000, unpaid.lastCode());

		Utils.payFlag = 1;
		Answers paid = new Answers();
		TwOfflineSDK.pay("40010901", "order2", activity, paid);
		assertEquals(9999, paid.lastCode());
		waitFor(() -> payStats().contains("9999"));
		assertTrue(payStats().contains("1000"));
	}

	@Test
	public void severalWaysOpenTheCashierDialog() throws Exception {
		launchWithSim(UNICOM);
		initAndLogin();

		Answers closed = new Answers();
		TwOfflineSDK.pay("40010901", "order1", activity, closed);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(Resource.getId(activity, "payGridView")) != null);
		ShadowDialog.getLatestDialog().findViewById(Resource.getId(activity, "closeImg")).performClick();
		assertEquals(2000, closed.lastCode());

		Answers chosen = new Answers();
		TwOfflineSDK.pay("40010901", "order2", activity, chosen);
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
		GridView grid = ShadowDialog.getLatestDialog().findViewById(Resource.getId(activity, "payGridView"));
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0); // the unicom way: its stand-in bills nothing
		assertEquals(1000, chosen.lastCode());
	}

	@Test
	public void forcedPayTypeAndOpenWaysFollowTheGoodsFirstWay() throws Exception {
		launchWithSim(UNICOM);
		initAndLogin();
		assertTrue(TwOfflineSDK.isPayWayOpened("40010901", "00"));
		assertFalse(TwOfflineSDK.isPayWayOpened("40010901", "99"));
		assertFalse(TwOfflineSDK.isPayWayOpened("nothing", "00"));

		launchWithSim("");
		Answers pay = new Answers();
		TwOfflineSDK.pay("40010901", "order1", activity, "99", pay);
		cancel360Login(activity);
		assertEquals(1000, pay.lastCode());
		assertEquals("网游账号登录失败", pay.results.get(0).getString("msg"));
	}

	@Test
	public void forcedThirdPartyTypeWithSeveralWaysPaysOnceThroughThatWay() throws Exception {
		launchWithSim(UNICOM);
		initAndLogin();
		Answers pay = new Answers();
		TwOfflineSDK.pay("40010901", "order1", activity, "99", pay);
		cancel360Login(activity);
		assertEquals(1000, pay.lastCode());
		assertEquals(1, pay.results.size());
		assertEquals("网游账号登录失败", pay.results.get(0).getString("msg"));
	}

	@Test
	public void unicomMonthOrderAnswersTheCommandResult() throws Exception {
		launchWithSim(UNICOM);
		server.setMccc("109/10001", "0010");
		initAndLogin();
		Answers order = new Answers();
		TwOfflineSDK.order("40010905", "order1", "", activity, order);
		assertEquals(1000, order.lastCode());
		Utils.commandResult = "3";
		Answers cancelled = new Answers();
		TwOfflineSDK.order("40010905", "order2", "", activity, cancelled);
		assertEquals(2000, cancelled.lastCode());
	}

	@Test
	public void exitAnswersNotExitedWhenThePlayerStaysOnThe360QuitScreen() throws Exception {
		initAndLogin();
		Answers exit = new Answers();
		TwOfflineSDK.destory(activity, exit);
		// the 360 quit screen: "continue playing"
		opened360Screen(activity, 2050).getWindow().getDecorView().findViewWithTag("which0").performClick();
		assertEquals(5001, exit.lastCode());
	}

	@Test
	public void declareMessageComesFromTheAssets() throws Exception {
		initAndLogin();
		JSONArray msg = new JSONArray(TwOfflineSDK.getDeclareMsg());
		assertEquals("1", msg.getJSONObject(0).getString("type"));
		assertTrue(msg.getJSONObject(0).getString("msg").startsWith("本游戏"));
	}

	@Test
	public void cloudStoreSetsGetsAndReportsConflicts() throws Exception {
		initAndLogin();
		List<String> answers = new ArrayList<String>();
		TwStorageSetCallBack set = new TwStorageSetCallBack() {
			public String onSuccess(String key) { answers.add("ok " + key); return null; }
			public String onError(String msg, int code) { answers.add("error " + code); return null; }
			public String onConflict(String key, String local, String remote) { answers.add("conflict " + remote); return null; }
		};
		TwStorageGetCallBack get = new TwStorageGetCallBack() {
			public String onSuccess(String key, String value) { answers.add("got " + value); return null; }
			public String onError(String msg, int code) { answers.add("error " + code); return null; }
		};
		TwOfflineSDK.set("level", "7", set);
		waitFor(() -> answers.size() == 1);
		TwOfflineSDK.set("level", "8", set);
		waitFor(() -> answers.size() == 2);
		TwOfflineSDK.get("level", get);
		waitFor(() -> answers.size() == 3);
		TwOfflineSDK.get("missing", get);
		waitFor(() -> answers.size() == 4);
		TwOfflineSDK.set("", "1", set);
		assertEquals(List.of("ok level", "conflict 7", "got 7", "error 1001", "error 1002"), answers);
	}

	@Test
	public void redeemCodeAnswersTheServersCheck() throws Exception {
		initAndLogin();
		long now = System.currentTimeMillis();
		server.addRedeemCode("GIFT", new ReplacementServer.RedeemCode("109", "gold:100", now - 1000, now + 60000, 5));
		server.addRedeemCode("LATER", new ReplacementServer.RedeemCode("109", "gold:1", now + 60000, now + 120000, 5));
		server.addRedeemCode("OLD", new ReplacementServer.RedeemCode("109", "gold:1", now - 2000, now - 1000, 5));
		List<String> answers = new ArrayList<String>();
		TwRedeemCallback callback = new TwRedeemCallback() {
			public String onSuccess(String code, String product) { answers.add(code + " " + product); return null; }
			public String onError(int code, String msg) { answers.add(code + " " + msg); return null; }
		};
		for (String code : new String[] { "GIFT", "GIFT", "NONE", "LATER", "OLD" }) {
			int before = answers.size();
			TwOfflineSDK.redeemCode(code, callback);
			waitFor(() -> answers.size() == before + 1);
		}
		assertTrue(answers.get(0).startsWith("GIFT {") && answers.get(0).contains("gold:100"));
		assertEquals(List.of("10054 MaxAccountsExceeded", "10051 CodeNotFound", "10053 NotYetValid", "10055 CodeExpired"),
				answers.subList(1, 5));
	}

	private List<String> payStats() {
		List<String> stats = new ArrayList<String>();
		for (JSONObject upload : server.recordUploads()) {
			JSONArray records = upload.optJSONArray("records");
			for (int i = 0; i < records.length(); i++) {
				stats.add(records.optJSONObject(i).optString("payStat"));
			}
		}
		return stats;
	}
}
