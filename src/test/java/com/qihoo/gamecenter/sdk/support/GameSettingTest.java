package com.qihoo.gamecenter.sdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.QihooTestSupport;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.support.config.SupportConfig;
import com.qualatec.twOfflineSdk.OfflineTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The game settings that Matrix.init fetches, and the app update they may ask for. */
@RunWith(RobolectricTestRunner.class)
public class GameSettingTest extends QihooTestSupport {

	/** the update as downloaded into the cache, or null */
	private String downloaded() {
		try {
			return new String(Files.readAllBytes(new File(game.getCacheDir(), game.getPackageName() + ".apk").toPath()));
		} catch (IOException e) {
			return null;
		}
	}

	@Test
	public void settingsAreKeptAndAForcedUpdateIsDownloadedAndInstalled() throws Exception {
		server.accounts.setGameSetting("200000001", new JSONObject().put("bbsUrl", "https://mgame.example/bbs/ours")
				.put("game_update", 2));
		server.accounts.publishUpdate(game.getPackageName(), 2, "2.0", "apk-2.0".getBytes());
		Matrix.init(game, (context, code, data) -> { });
		OfflineTestSupport.waitFor(() -> "https://mgame.example/bbs/ours".equals(SupportConfig.getBbsUrl(game)));
		OfflineTestSupport.waitFor(() -> "apk-2.0".equals(downloaded()));
	}

	@Test
	public void anOptionalUpdateIsOfferedAndNoneWhenTheAppIsCurrent() throws Exception {
		server.accounts.setGameSetting("200000001", new JSONObject().put("game_update", 1));
		server.accounts.publishUpdate(game.getPackageName(), 1, "1.0", "apk-1.0".getBytes());
		Matrix.init(game, (context, code, data) -> { });
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		server.accounts.publishUpdate(game.getPackageName(), 3, "3.0", "apk-3.0".getBytes());
		Matrix.init(game, (context, code, data) -> { });
		OfflineTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().endsWith("3.0"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		OfflineTestSupport.waitFor(() -> "apk-3.0".equals(downloaded()));
	}
}
