package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.QihooTestSupport;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.silentlogin.AccountStorage;
import com.qihoo.gamecenter.sdk.silentlogin.SilentLoginUtils;
import com.qualatec.twOfflineSdk.OfflineTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The 360 login plugin as the game reaches it through Matrix: the login screen, login without a screen, logout, silent login. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends QihooTestSupport {

	/** the login screen that 257 opens (Matrix.execute starts it) */
	private View openLoginScreen() throws InterruptedException {
		Matrix.execute(game, new Intent().putExtra("function_code", 257).putExtra("screen_orientation", true), results::add);
		return OfflineTestSupport.opened360Screen(game, 257).getWindow().getDecorView();
	}

	@Test
	public void aWrongPasswordIsShownOnTheScreenThenTheRightOneLogsIn() throws Exception {
		View screen = openLoginScreen();
		logInOnScreen(screen, "player", "wrong");
		TextView error = (TextView) screen.findViewWithTag("error");
		OfflineTestSupport.waitFor(() -> error.getText().length() > 0);
		assertEquals("密码错误", error.getText().toString());
		assertTrue(results.isEmpty());

		logInOnScreen(screen, "player", "secret99");
		JSONObject result = lastResult();
		assertEquals(0, result.getInt("errno"));
		String token = result.getJSONObject("data").getString("access_token");
		assertNotNull(server.accounts.qidOfToken(token));
		assertTrue(AccessTokenStore.isLoggedIn());
	}

	@Test
	public void quickRegistrationMakesAnAccountAndLogsItIn() throws Exception {
		View screen = openLoginScreen();
		screen.findViewWithTag("register").performClick();
		View enter = screen.findViewWithTag("enter");
		OfflineTestSupport.waitFor(enter::isEnabled);
		enter.performClick();
		assertEquals(0, lastResult().getInt("errno"));
		assertTrue(server.accounts.nameOfQid(AccessTokenStore.getUserId()).startsWith("qh"));
	}

	@Test
	public void theSavedQtLogsInAgainWithoutTypingAndWithoutAScreen() throws Exception {
		logInOnScreen(openLoginScreen(), "player", "secret99");
		String first = lastResult().getJSONObject("data").getString("access_token");

		// the screen logs the saved account in by itself
		openLoginScreen();
		JSONObject again = lastResult();
		assertEquals(0, again.getInt("errno"));
		assertFalse(first.equals(again.getJSONObject("data").getString("access_token")));

		// and so does 257 without a screen
		Matrix.execute(game, new Intent().putExtra("function_code", 257).putExtra("autologin_noui", true), results::add);
		assertEquals(0, lastResult().getInt("errno"));

		// logout (259) ends the session
		Matrix.execute(game, new Intent().putExtra("function_code", 259), results::add);
		assertEquals(0, lastResult().getInt("errno"));
		assertFalse(AccessTokenStore.isLoggedIn());
	}

	@Test
	public void loginWithoutAScreenAndNothingSavedIsRefused() throws Exception {
		Matrix.execute(game, new Intent().putExtra("function_code", 257).putExtra("autologin_noui", true), results::add);
		assertEquals(-2, lastResult().getInt("errno"));
	}

	@Test
	public void silentLoginRegistersThenUsesTheStoredQtThenTheStoredPassword() throws Exception {
		List<String> auth = new ArrayList<String>();
		SilentLoginUtils.silentLogin(game, true, auth::add);
		OfflineTestSupport.waitFor(() -> !auth.isEmpty());
		String account = AccountStorage.getAccount(game);
		assertTrue(account.startsWith("qh"));
		assertNotNull(server.accounts.qidOfToken(new JSONObject(auth.get(0)).getString("access_token")));

		// the QT of that login is stored: the next silent login uses it
		assertFalse(AccountStorage.getQt(game).isEmpty());
		SilentLoginUtils.silentLogin(game, true, auth::add);
		OfflineTestSupport.waitFor(() -> auth.size() == 2);
		assertNotNull(server.accounts.qidOfToken(new JSONObject(auth.get(1)).getString("access_token")));

		// a QT the server no longer knows is dropped, and the stored account and password log in
		AccountStorage.setCookie(game, "Q=old; T=old");
		SilentLoginUtils.silentLogin(game, true, auth::add);
		OfflineTestSupport.waitFor(() -> auth.size() == 3);
		assertEquals(account, AccountStorage.getAccount(game));
		assertNotNull(server.accounts.qidOfToken(new JSONObject(auth.get(2)).getString("access_token")));
	}
}
