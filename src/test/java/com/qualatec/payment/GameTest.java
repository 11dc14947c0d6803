package com.qualatec.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.qualatec.twOfflineSdk.OfflineTestSupport;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game "rtbk" as a device starts it (MainApplication, then the launcher activity), with the test
 * playing Unity's part: the calls its scripts make on the activity. README: "Starting the programs".
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends OfflineTestSupport {

	@Test
	public void gameStartsLogsInAsGuestAndBuysAnItem() throws Exception {
		UnityPlayer.sentMessages.clear();
		MainActivity game = Robolectric.setupActivity(MainActivity.class);
		ViewGroup unity = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("screen: Unity view with " + unity.getChildCount() + " splash views");
		assertEquals(2, unity.getChildCount());

		// init answers 4000 and the game asks to log in: the SDK's login choice is shown
		waitFor(() -> loginGuestButton() != null);
		System.out.println("screen: login dialog (360 account / guest)");
		loginGuestButton().performClick();

		game.HideSplash();
		ShadowLooper.idleMainLooper();
		assertEquals(0, unity.getChildCount());

		game.BuyProduct("poncho01");
		// the 360 pay way opens the 360 login first; the player leaves it
		cancel360Login(game);
		waitFor(() -> !UnityPlayer.sentMessages.isEmpty());
		System.out.println("to Unity: " + UnityPlayer.sentMessages);
		// without a 360 login the pay fails; the charge request was recorded
		assertEquals("twPayManager.HandleShowPayResult(Failed)", UnityPlayer.sentMessages.get(0));
		assertTrue(TDGAVirtualCurrency.charges.containsValue("requested poncho01 4.0 CNY"));
	}

	private View loginGuestButton() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? null : dialog.findViewById(Resource.getId(dialog.getContext(), "tw_offline_guest"));
	}
}
