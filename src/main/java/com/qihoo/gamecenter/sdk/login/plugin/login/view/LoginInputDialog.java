package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.login.plugin.logic.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.login.AccountList;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 账号密码登录：账号、密码、登录按钮，以及快速注册与找回密码的入口。
 * 载入账号列表后，能以保存的 QT 自动登录时转到自动登录（切换账号时除外）
 */
public class LoginInputDialog extends LoginDialogBase {

	private final EditText accountEdit;
	private final EditText passwordEdit;
	private ResizeRelativeLayout mainLayout;

	public LoginInputDialog(Activity activity, String pkg, Intent intent, LoginViewCallback callback) {
		super(activity, intent, callback, "360账号登录");
		accountEdit = new EditText(activity);
		accountEdit.setTag("account");
		accountEdit.setHint("账号/手机号/邮箱");
		addView(accountEdit);
		passwordEdit = new EditText(activity);
		passwordEdit.setTag("password");
		passwordEdit.setHint("密码");
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addView(passwordEdit);
		addButton("登录", "login", new Runnable() {
			@Override
			public void run() {
				String name = accountEdit.getText().toString().trim();
				String pwd = passwordEdit.getText().toString();
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
					showError("请输入账号和密码");
				} else {
					loginWithPassword(name, pwd);
				}
			}
		});
		addButton("快速注册", "register", new Runnable() {
			@Override
			public void run() {
				callback.switchView(15, null);
			}
		});
		addButton("找回密码", "find_password", new Runnable() {
			@Override
			public void run() {
				callback.switchView(3, null);
			}
		});
	}

	private void addButton(String text, String tag, final Runnable action) {
		Button button = new Button(activity);
		button.setText(text);
		button.setTag(tag);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!busy) {
					action.run();
				}
			}
		});
		addView(button);
	}

	public void setMainLayoutParent(ResizeRelativeLayout layout) {
		mainLayout = layout;
	}

	public void onScroll() {
	}

	public void onAccountServiceReady() {
		loadAccounts(null);
	}

	public void loadAccounts(LinkedList remote) {
		LoginLogic agent = callback.getAccountAgent();
		AccountList list = agent.initAccountList(remote);
		boolean switchAccount = intent.getIntExtra("function_code", 0) == 258;
		if (!switchAccount && agent.canAutoLogin() && agent.canAutoLoginBySdkSelf(true)) {
			callback.switchView(4, null);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		if (list.getLatest() != null) {
			params.put("login_name", list.getLatest().getName());
		}
		callback.switchView(2, params);
	}

	@Override
	public void show(Map params) {
		super.show(params);
		if (params != null && params.get("login_name") != null) {
			accountEdit.setText((String) params.get("login_name"));
			passwordEdit.setText(params.get("login_pwd") == null ? "" : (String) params.get("login_pwd"));
		}
	}

	public String getUserName() {
		return accountEdit.getText().toString();
	}

	public void refresh() {
		passwordEdit.setText("");
	}
}
