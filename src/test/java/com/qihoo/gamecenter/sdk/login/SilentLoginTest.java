package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.http.HttpServerAgent;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;
import com.qihoo.gamecenter.sdk.http.agent.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.silentlogin.AccountStorage;
import com.qihoo.gamecenter.sdk.silentlogin.PasswordUtils;
import com.qihoo.gamecenter.sdk.silentlogin.RegisterCallback;
import com.qihoo.gamecenter.sdk.silentlogin.RegisterResult;
import com.qihoo.gamecenter.sdk.silentlogin.task.RandomRegistTask;
import com.qualatec.twOfflineSdk.OfflineTestSupport;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import server.ReplacementServer;

/** The 360 login without a screen: login tasks, cookie authorization, registration, the HTTP agent. */
@RunWith(RobolectricTestRunner.class)
public class SilentLoginTest {

	private ReplacementServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		OfflineTestSupport.reset360();
		server = ReplacementServer.start(80);
		server.clear();
		context = RuntimeEnvironment.getApplication();
		AccountStorage.setCookies(context, null);
	}

	private static class Result extends TaskTermination {
		String value;

		@Override
		public void onResult(String result, Context context) {
			value = result;
		}
	}

	private String run(int loginType, String account, String password, boolean authorize) throws Exception {
		LoginInfo info = new LoginInfo();
		info.setLoginType(loginType);
		info.setAccount(account);
		info.setPassword(HashUtil.hash(password));
		info.setQt(AccountStorage.getQt(context));
		Result result = new Result();
		if (authorize) {
			LoginDispatcher.goTask(context, new Intent(), info, result);
		} else {
			LoginDispatcher.goLogin(context, new Intent(), info, result);
		}
		OfflineTestSupport.waitFor(() -> result.value != null);
		return result.value;
	}

	@Test
	public void passwordLoginThenQtLoginThenCookieAuthorizationGiveAnAcceptedToken() throws Exception {
		server.accounts.addAccount("player1", "secret99");
		JSONObject login = new JSONObject(run(2, "player1", "secret99", false)).getJSONObject("content");
		assertEquals(0, login.getInt("errno"));
		assertEquals("a", login.getString("server_code"));
		assertFalse(AccountStorage.getQt(context).isEmpty());

		JSONObject qt = new JSONObject(run(4, null, null, false)).getJSONObject("content");
		assertEquals(0, qt.getInt("errno"));
		assertEquals("player1", qt.getJSONObject("user").getString("name"));

		JSONObject auth = new JSONObject(run(0, null, null, true));
		assertNotNull(server.accounts.qidOfToken(auth.getString("access_token")));
	}

	@Test
	public void wrongPasswordAndMissingCookiesAreAnsweredAsErrors() throws Exception {
		server.accounts.addAccount("player2", "secret99");
		assertEquals(5009, new JSONObject(run(2, "player2", "wrong", false)).getJSONObject("content").getInt("errno"));
		assertTrue(AccountStorage.getQt(context).isEmpty());
		// a failed QT login forgets the cookies
		AccountStorage.setCookie(context, "Q=forged; T=forged");
		assertEquals(1, new JSONObject(run(4, null, null, false)).getJSONObject("content").getInt("errno"));
		assertEquals("", AccountStorage.loadCookies(context));
		// authorization without a session: error_code 4 becomes errno -4
		assertEquals(-4, new JSONObject(run(0, null, null, true)).getJSONObject("content").getInt("errno"));
	}

	@Test
	public void randomRegistrationMakesAnAccountThatCanLogIn() throws Exception {
		RegisterResult[] result = new RegisterResult[1];
		new RandomRegistTask(context, new Intent()).start(new RegisterCallback() {
			@Override
			public void onRegisterResult(RegisterResult r, Context c) {
				result[0] = r;
			}
		});
		OfflineTestSupport.waitFor(() -> result[0] != null);
		assertEquals(0, result[0].code);
		assertTrue(result[0].account.startsWith("qh"));
		assertEquals(0, new JSONObject(run(2, result[0].account, result[0].password, false)).getJSONObject("content")
				.getInt("errno"));
	}

	@Test
	public void httpAgentFetchesCaptchasUploadsFilesAndPostsFormsWithTheSessionCookies() throws Exception {
		HttpServerAgent agent = HttpServerAgentImpl.getInstance(context);
		JSONObject captcha = new JSONObject(agent.fetchCaptcha("http://api.games.example/10/user/captcha"));
		assertTrue(captcha.getString("sc").startsWith("验证"));
		assertEquals("captcha-image", new String(android.util.Base64.decode(captcha.getString("bitmap"), 0)));

		File photo = File.createTempFile("avatar", ".jpg");
		Files.write(photo.toPath(), "jpeg-bytes".getBytes());
		JSONObject upload = new JSONObject(agent.uploadFile("http://api.games.example/10/user/upload", photo.getPath(), "avatar"));
		assertEquals(photo.getName(), upload.getJSONObject("content").getJSONObject("data").getString("name"));
		assertEquals(10, upload.getJSONObject("content").getJSONObject("data").getInt("size"));

		ArrayList<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
		form.add(new BasicNameValuePair("nick", "勇士"));
		// without a login the server refuses (error 5) and the agent gives no content
		assertNull(agent.postAndCheck(form, "http://api.games.example/10/user/profile", null));
		server.accounts.addAccount("player3", "secret99");
		run(2, "player3", "secret99", false);
		assertEquals(0, new JSONObject(agent.postAndCheck(form, "http://api.games.example/10/user/profile", null)).getInt("errno"));
		assertEquals("勇士", server.accounts.nickOf("player3"));
	}

	@Test
	public void generatedPasswordsFollowThePasswordRule() {
		String password = PasswordUtils.generateValidPassword();
		assertEquals(20, password.length());
		assertTrue(password.matches("[a-z0-9]+"));
	}
}
