package com.qihoo.gamecenter.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qualatec.twOfflineSdk.OfflineTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;

/**
 * Base of the 360 SDK tests: a fresh SDK started by a game screen, the replacement servers with the
 * account "player", and the answers that reach the game's callback.
 */
public abstract class QihooTestSupport {

	protected ReplacementServer server;
	protected Activity game;
	protected final List<String> results = new ArrayList<String>();

	@Before
	public void start360() throws Exception {
		OfflineTestSupport.reset360();
		server = ReplacementServer.start(80);
		server.clear();
		server.accounts.addAccount("player", "secret99");
		server.pay.addApp("rtbk360appkey", "rtbk360appsecret");
		game = org.robolectric.Robolectric.setupActivity(com.test.MainActivity.class);
		// the game's screen is the top task, as on a device (the system messages poll only then)
		android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();
		top.topActivity = game.getComponentName();
		org.robolectric.Shadows.shadowOf((android.app.ActivityManager) game.getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setTasks(java.util.List.of(top));
		Matrix.init(game, (context, code, data) -> { });
	}

	@After
	public void stop360() {
		Matrix.destroy(game);
	}

	protected JSONObject lastResult() throws Exception {
		OfflineTestSupport.waitFor(() -> !results.isEmpty());
		return new JSONObject(results.remove(results.size() - 1));
	}

	/** the player types an account and password into the 360 login screen and logs in */
	public static void logInOnScreen(View screen, String account, String password) {
		((EditText) screen.findViewWithTag("account")).setText(account);
		((EditText) screen.findViewWithTag("password")).setText(password);
		screen.findViewWithTag("login").performClick();
	}
}
