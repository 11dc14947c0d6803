package com.test;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.qualatec.rtbkTest.R;
import com.qualatec.twOfflineSdk.OfflineTestSupport;
import com.qualatec.twOfflineSdk.tools.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The two SDK demo screens, their buttons clicked as a person would. README: "Starting the programs".
 */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest extends OfflineTestSupport {

	private static void toast(String expectedStart) throws InterruptedException {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(expectedStart));
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** the online pay way logs in first: the 360 login screen opens */
	private static void opens360Login(Activity screen) throws InterruptedException {
		waitFor(() -> shadowOf(screen.getApplication()).peekNextStartedActivity() != null);
		assertEquals(257, shadowOf(screen.getApplication()).getNextStartedActivity().getIntExtra("function_code", 0));
	}

	private static void loginAsGuest(Activity screen, int loginButton) throws InterruptedException {
		screen.findViewById(loginButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(Resource.getId(screen, "tw_offline_guest")).performClick();
	}

	@Test
	public void demoScreenInitLogsInPaysAndUsesTheCloudStore() throws Exception {
		MainActivity screen = Robolectric.setupActivity(MainActivity.class);
		screen.findViewById(R.string.g_class_name).performClick();
		toast("Init game successful");
		loginAsGuest(screen, R.string.app_name);
		toast("login success");
		screen.findViewById(R.string.action_settings).performClick();
		opens360Login(screen);

		((EditText) screen.findViewById(R.string.moblie_register)).setText("score");
		((EditText) screen.findViewById(R.string.register)).setText("42");
		screen.findViewById(R.string.one_key_register).performClick();
		toast("onSuccess key is score");
		screen.findViewById(R.string.forgetPassword).performClick();
		toast("onSuccess key is score value is 42");
	}

	@Test
	public void unicomDemoScreenInitsLogsInAndShowsTheDeclaration() throws Exception {
		com.qualatec.unicom.test.MainActivity screen = Robolectric.setupActivity(com.qualatec.unicom.test.MainActivity.class);
		View init = screen.findViewById(R.style.AppBaseTheme);
		init.performClick();
		toast("Init game successful");
		loginAsGuest(screen, R.style.AppTheme);
		toast("login success--uid===");
		screen.findViewById(R.style.AsyncTaskDialog).performClick();
		toast("declareMsg is 本游戏");
		screen.findViewById(R.style.UnityThemeSelector).performClick();
		opens360Login(screen);
	}
}
