package com.qihoo.gamecenter.sdk.pay.query;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.common.http.BaseHttpTask;
import com.qihoo.gamecenter.sdk.pay.task.MobilePayStatusTask;

/**
 * 轮询订单状态（MobilePayStatusTask，最多 3 次，仍在处理时再查）；结果 0 成功，1 失败，2 进行中
 */
public class OrderQuery {

	public interface OrderQueryCallback {
		void onResult(int resultCode, String resultMsg, MobilePayStatusTask.MobilePayStatusResult result);
	}

	private static final int MAX_QUERIES = 3;

	public static void query(Activity activity, String appKey, String orderId, String token, OrderQueryCallback callback) {
		query(activity, orderId, callback, 1);
	}

	private static void query(final Activity activity, final String orderId, final OrderQueryCallback callback,
			final int count) {
		String userId = activity.getIntent().getStringExtra("qihoo_user_id");
		new MobilePayStatusTask(activity, new BaseHttpTask.TaskCallback<MobilePayStatusTask.MobilePayStatusResult>() {
			@Override
			public void onResult(int resultCode, String resultMsg, MobilePayStatusTask.MobilePayStatusResult result) {
				if (result == null) {
					callback.onResult(1, resultMsg, null);
				} else if (result.getStatusCode() == 2 && count < MAX_QUERIES) {
					query(activity, orderId, callback, count + 1);
				} else {
					int code = result.getStatusCode() == 0 ? 0 : result.getStatusCode() == 2 ? 2 : 1;
					callback.onResult(code, result.getStatusText(), result);
				}
			}
		}).execute(new String[] { userId, orderId, count == MAX_QUERIES ? "1" : "0" });
	}
}
