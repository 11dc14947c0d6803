/*
 * Fetches the mobile pay guide JSON for the bank code given at construction, sending it as the
 * bank_code query parameter. doInBackground returns the raw response string.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.task.BaseIntentTask;

public class MobilePayGuideTask extends BaseIntentTask {
	private String bankCode = "";

	public MobilePayGuideTask(Context context, Intent intent, String bankCode) {
		super(context, intent);
		this.bankCode = bankCode;
	}

	@Override
	protected String doRequest(String... params) {
		return HttpFetcher.fetch("https://pay.example/page/mobile_pay_guide.json" + "?bank_code=" + bankCode);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((String[]) params);
	}
}
