package com.qihoo.gamecenter.sdk.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.QihooTestSupport;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.support.config.SdkConfig;
import com.qualatec.twOfflineSdk.OfflineTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 360 social and support parts as the game reaches them: actions by Matrix.execute, pages by Matrix.invokeActivity. */
@RunWith(RobolectricTestRunner.class)
public class SocialDispatcherTest extends QihooTestSupport {

	private static final String APP = "200000001";
	private String qid;

	private void login() throws Exception {
		Matrix.execute(game, new Intent().putExtra("function_code", 257), results::add);
		logInOnScreen(OfflineTestSupport.opened360Screen(game, 257).getWindow().getDecorView(), "player", "secret99");
		assertEquals(0, lastResult().getInt("errno"));
		qid = AccessTokenStore.getUserId();
	}

	private ContainerActivity open(int functionCode, Intent extras) throws InterruptedException {
		Matrix.invokeActivity(game, extras.setClass(game, ContainerActivity.class).putExtra("function_code", functionCode),
				results::add);
		return OfflineTestSupport.opened360Screen(game, functionCode);
	}

	@Test
	public void actionsNeedALoginThenAnswerWithTheServersData() throws Exception {
		Matrix.execute(game, new Intent().putExtra("function_code", 516), results::add);
		assertEquals("尚未调用登录接口", lastResult().getString("errmsg"));
		// a login screen left without logging in
		Matrix.execute(game, new Intent().putExtra("function_code", 257), results::add);
		OfflineTestSupport.cancel360Login(game);
		assertEquals(-1, lastResult().getInt("errno"));
		Matrix.execute(game, new Intent().putExtra("function_code", 516), results::add);
		assertEquals("SDK无登录状态QT", lastResult().getString("errmsg"));

		login();
		server.social.put(qid, "friend/list", new JSONArray().put(new JSONObject().put("qid", "2002").put("nick", "阿明")));
		Matrix.execute(game, new Intent().putExtra("function_code", 516), results::add);
		JSONObject friends = lastResult();
		assertEquals(0, friends.getInt("errno"));
		assertEquals("阿明", friends.getJSONArray("data").getJSONObject(0).getString("nick"));
		// nothing held for that user: the server's error comes back
		Matrix.execute(game, new Intent().putExtra("function_code", 532), results::add);
		assertEquals(1, lastResult().getInt("errno"));
	}

	@Test
	public void rankPageShowsFriendAndGlobalRankingsAndReportsWhenClosed() throws Exception {
		login();
		server.accounts.addAccount("friend", "x1234567");
		server.accounts.addAccount("stranger", "x1234567");
		String friend = server.accounts.qidOfName("friend");
		server.social.addFriend(qid, friend);
		server.social.setScore(APP, qid, 50);
		server.social.setScore(APP, friend, 80);
		server.social.setScore(APP, server.accounts.qidOfName("stranger"), 90);

		ContainerActivity rank = open(527, new Intent());
		ListView friendList = rank.findViewById(10000016);
		ListView globalList = rank.findViewById(20000016);
		OfflineTestSupport.waitFor(() -> friendList.getAdapter().getCount() - friendList.getFooterViewsCount() == 2
				&& globalList.getAdapter().getCount() - globalList.getFooterViewsCount() == 3);
		assertTrue(((TextView) rank.findViewById(20000062)).getText().toString().startsWith("您的排名：No.3"));
		rank.getWindow().getDecorView().findViewWithTag("close").performClick();
		JSONObject closed = lastResult();
		assertEquals("finish", closed.getString("errmsg"));
		assertEquals(3, closed.getInt("invite_count"));

		// the ranking is stored: 514 gives it back
		Matrix.execute(game, new Intent().putExtra("function_code", 514), results::add);
		assertEquals(3, lastResult().getJSONObject("data").getJSONArray("all").length());
	}

	@Test
	public void globalRankingLoadsTheNextPageWhenScrolledToTheBottom() throws Exception {
		login();
		for (int i = 0; i < 24; i++) {
			server.accounts.addAccount("p" + i, "x1234567");
			server.social.setScore(APP, server.accounts.qidOfName("p" + i), 100 + i);
		}
		server.social.setScore(APP, qid, 1);
		ContainerActivity rank = open(527, new Intent());
		ListView global = rank.findViewById(20000016);
		OfflineTestSupport.waitFor(() -> global.getAdapter().getCount() - global.getFooterViewsCount() == 20);
		shadowOf(global).getOnScrollListener().onScroll(global, 0, 21, global.getAdapter().getCount());
		OfflineTestSupport.waitFor(() -> global.getAdapter().getCount() - global.getFooterViewsCount() == 25);
		assertTrue(((TextView) rank.findViewById(20000062)).getText().toString().startsWith("您的排名：No.25"));
	}

	@Test
	public void rankListActionNeedsAPageOfTwentyAndAnswersTheRanking() throws Exception {
		login();
		server.social.setScore(APP, qid, 10);
		Matrix.execute(game, new Intent().putExtra("function_code", 522).putExtra("count", "5"), results::add);
		assertEquals(400, lastResult().getInt("errno"));
		Matrix.execute(game, new Intent().putExtra("function_code", 522).putExtra("count", "20").putExtra("start", "0"),
				results::add);
		JSONObject ranking = lastResult();
		assertEquals(qid, ranking.getJSONObject("data").getJSONArray("all").getJSONObject(0).getString("qid"));
	}

	@Test
	public void afterLoginTheUserConfigSetsThePollingAndNewMessagesAreBroadcast() throws Exception {
		server.social.put(server.accounts.qidOfName("player"), "message/recent", new JSONObject().put("benefit_ver", "5")
				.put("messages", new JSONArray().put(new JSONObject().put("id", "m2").put("title", "活动"))));
		login();
		OfflineTestSupport.waitFor(() -> SdkConfig.getQueryIntervalMin(game) == 60000
				&& SdkConfig.getQueryIntervalMax(game) == 120000);
		OfflineTestSupport.waitFor(() -> broadcast("action_receive_new_system_message")
				&& broadcast("action_receive_new_benefit_message"));
	}

	private boolean broadcast(String action) {
		return shadowOf(game.getApplication()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
	}

	@Test
	public void messagePageListsTheMessagesAndReportsThemRead() throws Exception {
		login();
		server.social.put(qid, "message/recent", new JSONObject().put("messages",
				new JSONArray().put(new JSONObject().put("id", "m1").put("title", "停服维护").put("content", "今晚"))));
		Matrix.invokeActivity(game, new Intent(game, ContainerActivity.class).putExtra("function_code", 2057), results::add);
		org.robolectric.android.controller.ActivityController<ContainerActivity> page = Robolectric
				.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		OfflineTestSupport.waitFor(() -> OfflineTestSupport.findText(page.get().getWindow().getDecorView(), "[新] 停服维护\n今晚") != null);
		page.pause().stop().destroy();
		OfflineTestSupport.waitFor(() -> server.social.readMessages(qid).contains("m1"));
	}

	@Test
	public void weiboBindCheckOpensTheBindPageUntilTheAccountIsBound() throws Exception {
		login();
		Matrix.execute(game, new Intent().putExtra("function_code", 519), results::add);
		ContainerActivity bind = OfflineTestSupport.opened360Screen(game, 2071);
		WebView page = (WebView) ((android.view.ViewGroup) bind.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("sinaweibo/bind"));
		server.social.bindWeibo(qid);
		bind.onBackPressed();
		JSONObject bound = lastResult();
		assertEquals(1, bound.getJSONObject("data").getInt("status"));
		assertFalse(bound.getJSONObject("data").has("bindurl"));
	}

	@Test
	public void webPagesShowTheirAddressInTheContainer() throws Exception {
		login();
		for (int code : new int[] { 2049, 2074 }) {
			ContainerActivity page = open(code, new Intent());
			WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
			String url = shadowOf(web).getLastLoadedUrl();
			assertTrue(url, code == 2049 ? url.contains("type=forum&app_key=" + APP) : url.endsWith("/page/gift?appid=" + APP));
			page.onBackPressed();
			assertEquals(0, lastResult().getInt("errno"));
		}
	}
}
