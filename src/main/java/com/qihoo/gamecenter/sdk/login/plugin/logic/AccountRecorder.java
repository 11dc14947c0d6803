package com.qihoo.gamecenter.sdk.login.plugin.logic;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.login.AccountList;

/**
 * 记下登录成功的账号，最近的在前
 */
public class AccountRecorder {

	public static void record(Context context, String account, String password, String qid, String qt) {
		AccountList.addRecent(context, account);
	}
}
