package com.qihoo.gamecenter.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qihoo.gamecenter.sdk.QihooTestSupport;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponTotalTask;
import com.qualatec.twOfflineSdk.OfflineTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the pay plugin's tasks rest on: signed, encrypted requests; a missing user id sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class PayTasksTest extends QihooTestSupport {

	private final List<Object[]> answers = new ArrayList<Object[]>();

	private Object[] countCoupons(String userId) throws Exception {
		answers.clear();
		new CouponTotalTask(game, (BaseHttpTask.TaskCallback<CouponTotalTask.CouponTotalResult>) (code, msg, result) -> answers
				.add(new Object[] { code, msg, result })).execute(new String[] { userId, "token" });
		OfflineTestSupport.waitFor(() -> !answers.isEmpty());
		return answers.get(0);
	}

	@Test
	public void anEncryptedRequestIsAnsweredUnderItsKeyAndRefusedUnderAnotherSecret() throws Exception {
		Object[] answer = countCoupons("1001");
		assertEquals(0, answer[0]);
		assertEquals("0", ((CouponTotalTask.CouponTotalResult) answer[2]).getValidCoupons());
		server.pay.addApp("rtbk360appkey", "anotherSecret");
		assertEquals(4010201, countCoupons("1001")[0]);
		// without a user id no request goes out: the callback hears of it, nothing breaks
		answer = countCoupons(null);
		assertEquals("参数错误", answer[1]);
		assertNull(answer[2]);
	}
}
