package com.qihoo.gamecenter.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.QihooTestSupport;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.pay.task.CouponTotalTask;
import com.qualatec.twOfflineSdk.OfflineTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay plugin's result pages (2092-2094), and the rules its tasks rest on: signed, encrypted requests;
 * a missing user id sends nothing. Paying itself runs from the online SDK (OnlineSdkTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PayPluginTest extends QihooTestSupport {

	private final List<Object[]> answers = new ArrayList<Object[]>();

	private Object[] countCoupons(String userId) throws Exception {
		answers.clear();
		new CouponTotalTask(game, (code, msg, result) -> answers
				.add(new Object[] { code, msg, result })).execute(new String[] { userId, "token" });
		OfflineTestSupport.waitFor(() -> !answers.isEmpty());
		return answers.get(0);
	}

	@Test
	public void resultPagesAnswerTheirResultWhenConfirmed() throws Exception {
		int[][] pages = { { 2092, 0 }, { 2093, 1 }, { 2094, -2 } };
		for (int[] page : pages) {
			Matrix.invokeActivity(game, new Intent(game, ContainerActivity.class).putExtra("function_code", page[0]), results::add);
			OfflineTestSupport.opened360Screen(game, page[0]);
			OfflineTestSupport.clickInDialog("确定");
			assertEquals(page[1], lastResult().getInt("error_code"));
		}
	}

	@Test
	public void anEncryptedRequestIsAnsweredUnderItsKeyAndNoneGoesOutWithoutAUserId() throws Exception {
		Object[] answer = countCoupons("1001");
		assertEquals(0, answer[0]);
		assertEquals("0", ((CouponTotalTask.CouponTotalResult) answer[2]).getValidCoupons());
		// without a user id no request goes out: the callback hears of it, nothing breaks
		answer = countCoupons(null);
		assertEquals("参数错误", answer[1]);
		assertNull(answer[2]);
	}
}
