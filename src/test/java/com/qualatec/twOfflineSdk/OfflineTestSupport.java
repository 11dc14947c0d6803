package com.qualatec.twOfflineSdk;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.launch.LaunchManager;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.unicom.dcLoader.Utils;
import com.yj.YJPay;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;

/**
 * Base of the offline SDK tests: a fresh SDK instance and SIM for each test, the replacement server,
 * and waiting for the SDK's answers while the main looper runs.
 */
public abstract class OfflineTestSupport {

	protected ReplacementServer server;
	protected Activity activity;

	@Before
	public void freshSdk() throws Exception {
		server = ReplacementServer.start(80);
		server.clear();
		Field instance = SDKConfig.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		TwOfflineSDK.twOfflineSDK = null;
		QualatecPayConfig.setPaying(false);
		QualatecProxy.isLogined = false;
		YJPay.payResult = 1;
		Utils.payFlag = 2;
		Utils.commandResult = "2";
		reset360();
		activity = Robolectric.setupActivity(com.test.MainActivity.class);
		launchWithSim("");
	}

	/** stops the 360 SDK's background work (the system-message poller) */
	@org.junit.After
	public void stop360() {
		com.qihoo.gamecenter.sdk.matrix.Matrix.destroy(null);
	}

	/**
	 * A fresh 360 SDK for each test: a process has one Application, a test run one per test, so the
	 * singletons that keep the first context are dropped, and the login session ends.
	 */
	public static void reset360() throws Exception {
		com.qihoo.gamecenter.sdk.matrix.Matrix.destroy(null);
		for (Class<?> single : new Class<?>[] { com.qihoo.gamecenter.sdk.http.agent.HttpServerAgentImpl.class,
				com.qihoo.gamecenter.sdk.login.plugin.cache.TokenStore.class,
				com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessageManager.class }) {
			Field instance = single.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore.clear();
		com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore.setLoggedIn(false);
		com.qihoo.gamecenter.sdk.common.account.ChannelInfo.setLoginCalled(false);
	}

	/** Launches again as the Application does, with a SIM of the given MCC+MNC ("" = no SIM). */
	protected void launchWithSim(String simOperator) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator(simOperator);
		LaunchManager.doLaunch(activity.getApplication());
	}

	/** init with the configured appId, then guest login */
	protected void initAndLogin() throws Exception {
		Answers init = new Answers();
		TwOfflineSDK.init(activity, "109", init);
		assertEquals(4000, init.lastCode());
		Answers login = new Answers();
		TwOfflineSDK.login(activity, login);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(Resource.getId(activity, "tw_offline_guest")).performClick();
		assertEquals(3000, login.lastCode());
	}

	/**
	 * Runs the main looper until the condition holds (background HTTP answers arrive through it); its
	 * clock moves on with the time waited, so delayed posts run too.
	 */
	public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/**
	 * The 360 screen that the SDK opened last (a ContainerActivity), started as the system would.
	 */
	public static com.qihoo.gamecenter.sdk.activity.ContainerActivity opened360Screen(Activity from, int functionCode)
			throws InterruptedException {
		org.robolectric.shadows.ShadowApplication app = shadowOf(from.getApplication());
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null || app.peekNextStartedActivity() != null);
		android.content.Intent intent = shadowOf(from).peekNextStartedActivity() != null
				? shadowOf(from).getNextStartedActivity() : app.getNextStartedActivity();
		assertEquals(functionCode, intent.getIntExtra("function_code", 0));
		return Robolectric.buildActivity(com.qihoo.gamecenter.sdk.activity.ContainerActivity.class, intent).setup().get();
	}

	/** the view showing the text, in the view or its children */
	public static android.view.View findText(android.view.View view, String text) {
		if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			android.view.View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** clicks the button of the latest dialog that shows the text, once it is there */
	public static void clickInDialog(String text) throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The player leaves the 360 login screen that the online pay way opened. */
	public static void cancel360Login(Activity from) throws InterruptedException {
		opened360Screen(from, 257).onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Keeps every answer of a game callback. */
	public static class Answers implements TwOfflineCallback {
		public final List<JSONObject> results = new ArrayList<JSONObject>();

		@Override
		public void onResponse(int eventCode, String result) {
			try {
				results.add(new JSONObject(result));
			} catch (Exception e) {
				throw new AssertionError(result, e);
			}
		}

		public int lastCode() throws InterruptedException {
			waitFor(() -> !results.isEmpty());
			return results.get(results.size() - 1).optInt("code");
		}
	}
}
