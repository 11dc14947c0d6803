package com.qihoo.gamecenter.sdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.QihooTestSupport;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PrivacySetter;
import com.qihoo.gamecenter.sdk.support.netdiagnose.core.task.BasicInfoTask;
import com.qihoo.gamecenter.sdk.support.netdiagnose.core.task.base.DiagnoseTask;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.prize.PrizeData;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.prize.PrizeFloatWindow;
import com.qualatec.twOfflineSdk.OfflineTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The support parts that have their own entry: the net-diagnose report, the prize window, the privacy upload. */
@RunWith(RobolectricTestRunner.class)
public class SupportPartsTest extends QihooTestSupport {

	@Test
	public void basicInfoReportNamesTheDeviceAndItsMemory() {
		DiagnoseTask.Result result = new BasicInfoTask().execute(game);
		assertTrue(result.success);
		assertTrue(result.report, result.report.contains("品牌: ") && result.report.contains("总内存: "));
	}

	@Test
	public void prizeWindowShowsTheVoucherAndClosesOnItsButton() {
		PrizeData.Prize prize = new PrizeData.Prize();
		prize.value = "5";
		boolean[] clicked = new boolean[1];
		PrizeFloatWindow window = new PrizeFloatWindow(game, () -> clicked[0] = true, prize);
		window.show();
		assertTrue(window.isShowing());
		WindowManager windows = (WindowManager) game.getSystemService(android.content.Context.WINDOW_SERVICE);
		java.util.List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
		View shown = views.get(views.size() - 1);
		ViewGroup panel = (ViewGroup) ((ViewGroup) shown).getChildAt(0);
		assertEquals("抢到了5元代金券", ((TextView) panel.getChildAt(1)).getText().toString());
		((ViewGroup) shown).getChildAt(1).performClick();
		assertFalse(window.isShowing());
		assertTrue(clicked[0]);
	}

	@Test
	public void privacySettingsAreUploadedUntilTheServerHasThem() throws Exception {
		Matrix.execute(game, new Intent().putExtra("function_code", 257), results::add);
		logInOnScreen(OfflineTestSupport.opened360Screen(game, 257).getWindow().getDecorView(), "player", "secret99");
		lastResult();
		PrivacySetter privacy = PrivacySetter.getInstance();
		privacy.setAgreeAccessContacts(game, true);
		privacy.uploadPrivacySettings(game);
		String qid = AccessTokenStore.getUserId();
		OfflineTestSupport.waitFor(() -> server.social.privacy(qid) != null && !privacy.isNeedSync(game));
		assertEquals("on", server.social.privacy(qid).getString("sdkaccesscontact"));
		assertEquals("off", server.social.privacy(qid).getString("sdkinvitefriendname"));
	}
}
