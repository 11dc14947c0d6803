package com.qualatec.twOfflineSdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;

/** Starts the replacement server and waits for the SDK's answers, running the main looper meanwhile. */
public class OfflineTestSupport {

	public static ReplacementServer server() throws Exception {
		return ReplacementServer.start(80);
	}

	/** Runs the main looper until the condition holds (background HTTP answers arrive through it). */
	public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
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
