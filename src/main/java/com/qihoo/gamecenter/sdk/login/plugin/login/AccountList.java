package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 本机登录过的账号（最近的在前）与 360 账号服务提供的账号
 */
public class AccountList {

	public static class AccountInfo {
		private final String name;
		private final String password;
		private final boolean fromService;

		AccountInfo(String name, String password, boolean fromService) {
			this.name = name;
			this.password = password;
			this.fromService = fromService;
		}

		public String getName() {
			return name;
		}

		public String getPassword() {
			return password;
		}

		public boolean hasPassword() {
			return !TextUtils.isEmpty(password);
		}

		public boolean isFromService() {
			return fromService;
		}
	}

	private final SharedPreferences prefs;
	private final LinkedList<AccountInfo> accounts = new LinkedList<AccountInfo>();

	public AccountList(Context context, LinkedList remote) {
		prefs = context.getSharedPreferences("qihoo_accounts", Context.MODE_PRIVATE);
		for (String name : TextUtils.split(prefs.getString("recent", ""), ",")) {
			accounts.add(new AccountInfo(name, prefs.getString("pwd_" + name, ""), false));
		}
		if (remote != null) {
			for (Object name : remote) {
				if (find((String) name) == null) {
					accounts.add(new AccountInfo((String) name, "", true));
				}
			}
		}
	}

	public static void addRecent(Context context, String account) {
		SharedPreferences prefs = context.getSharedPreferences("qihoo_accounts", Context.MODE_PRIVATE);
		List<String> names = new LinkedList<String>();
		names.add(account);
		for (String name : TextUtils.split(prefs.getString("recent", ""), ",")) {
			if (!name.equals(account)) {
				names.add(name);
			}
		}
		prefs.edit().putString("recent", TextUtils.join(",", names)).commit();
	}

	public AccountInfo find(String name) {
		for (AccountInfo info : accounts) {
			if (info.getName().equals(name)) {
				return info;
			}
		}
		return null;
	}

	public void setPassword(String name, String password) {
		prefs.edit().putString("pwd_" + name, password).commit();
	}

	public AccountInfo getLatest() {
		return accounts.isEmpty() ? null : accounts.getFirst();
	}

	public boolean canLoginByService(String name) {
		AccountInfo info = find(name);
		return info != null && info.isFromService();
	}

	public List<AccountInfo> getAccounts() {
		return accounts;
	}
}
