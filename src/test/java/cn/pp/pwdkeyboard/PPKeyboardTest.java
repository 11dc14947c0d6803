package cn.pp.pwdkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.pp.view.PwdKeyboardView;

@RunWith(RobolectricTestRunner.class)
public class PPKeyboardTest {

	@Test
	public void sixDigitsAreEncodedAndAFewerAreNot() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		PPKeyboard keyboard = new PPKeyboard(activity);
		List<String> events = new ArrayList<String>();
		keyboard.setOnPwdKeyboardListener(new IPwdKeyboard() {
			public void onPwdChange(int oldCount, int newCount) { events.add(oldCount + ">" + newCount); }
			public void onDismiss(String encodedPwd, int count, int reason) { events.add(encodedPwd + "/" + count + "/" + reason); }
		});
		keyboard.pwdKeyboardShow();
		PwdKeyboardView view = PwdKeyboardView.getInstance();
		for (int digit : new int[] { 1, 2, 9, 3 }) {
			view.keys[digit].performClick();
		}
		view.keys[10].performClick(); // delete the 3
		for (int digit : new int[] { 4, 5, 6 }) {
			view.keys[digit].performClick();
		}
		assertTrue(view.confirmButton.isEnabled());
		view.confirmButton.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(keyboard.isPwdKeyboardShowing());
		String encoded = events.stream().filter(e -> e.endsWith("/6/1")).findFirst().get().split("/")[0];
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < encoded.length(); i += 2) {
			digits.append((char) (Integer.parseInt(encoded.substring(i, i + 2), 16) ^ 0x5A));
		}
		assertEquals("129456", digits.toString());

		keyboard.pwdKeyboardShow();
		view.keys[7].performClick();
		keyboard.pwdKeyboardDismiss();
		assertTrue(events.contains("/1/4"));
	}
}
