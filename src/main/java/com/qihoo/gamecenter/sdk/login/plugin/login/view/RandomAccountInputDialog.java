package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.silentlogin.RegisterCallback;
import com.qihoo.gamecenter.sdk.silentlogin.RegisterResult;
import com.qihoo.gamecenter.sdk.silentlogin.task.RandomRegistTask;

import java.util.Map;

/**
 * 快速注册：服务器生成账号名，本机生成密码并注册，显示后以它登录
 */
public class RandomAccountInputDialog extends LoginDialogBase {

	private final TextView accountText;
	private final Button enterButton;
	private RegisterResult registered;
	private boolean released;

	public RandomAccountInputDialog(Activity activity, Intent intent, LoginViewCallback callback) {
		super(activity, intent, callback, "快速注册");
		accountText = new TextView(activity);
		accountText.setTag("account");
		addView(accountText);
		enterButton = new Button(activity);
		enterButton.setText("进入游戏");
		enterButton.setTag("enter");
		enterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (registered != null && !busy) {
					loginWithPassword(registered.account, registered.password);
				}
			}
		});
		addView(enterButton);
	}

	@Override
	public void show(Map params) {
		super.show(params);
		registered = null;
		enterButton.setEnabled(false);
		accountText.setText("正在注册…");
		new RandomRegistTask(activity, intent).start(new RegisterCallback() {
			@Override
			public void onRegisterResult(RegisterResult result, Context context) {
				if (released) {
					return;
				}
				if (result != null && result.code == 0) {
					registered = result;
					accountText.setText("账号：" + result.account + "\n密码：" + result.password);
					enterButton.setEnabled(true);
				} else {
					accountText.setText("");
					showError(result == null || result.message == null ? "注册失败" : "注册失败：" + result.message);
				}
			}
		});
	}

	public boolean onBackPressed() {
		return false;
	}

	public void release() {
		released = true;
	}
}
