package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.ActivityCallback;
import com.qihoo.gamecenter.sdk.login.plugin.logic.JsonCallback;
import com.qihoo.gamecenter.sdk.login.plugin.logic.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.logic.LoginLogic;

import java.util.Map;

import org.json.JSONObject;

/**
 * 登录界面中的一个视图：标题、内容与错误提示；登录成功时把结果交回调用方并关闭界面
 */
public class LoginDialogBase extends LinearLayout {

	protected final Activity activity;
	protected final Intent intent;
	protected final LoginViewCallback callback;
	protected final TextView errorText;
	protected ManualLoginProgress progress;
	protected boolean busy;

	public LoginDialogBase(Activity activity, Intent intent, LoginViewCallback callback, String title) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		this.callback = callback;
		setOrientation(VERTICAL);
		TextView titleText = new TextView(activity);
		titleText.setText(title);
		addView(titleText);
		errorText = new TextView(activity);
		errorText.setTag("error");
		addView(errorText);
		setVisibility(GONE);
	}

	/** 尚无功能的视图：只有返回登录的按钮 */
	protected void addBackButton() {
		Button back = new Button(activity);
		back.setText("返回登录");
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.switchView(2, null);
			}
		});
		addView(back);
	}

	public void setManualLoginProgress(ManualLoginProgress progress) {
		this.progress = progress;
	}

	public void show() {
		show(null);
	}

	public void show(Map params) {
		errorText.setText("");
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void onShown() {
	}

	public boolean isBusy() {
		return busy;
	}

	protected void showError(String message) {
		errorText.setText(message);
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 以账号密码登录
	 */
	protected void loginWithPassword(final String name, final String pwd) {
		LoginLogic agent = callback.getAccountAgent();
		agent.resetLoginState();
		agent.setLoginType(2);
		agent.setAccount(name);
		login(agent.buildLoginParams(false, true, name, pwd), name, pwd);
	}

	protected void login(com.qihoo.gamecenter.sdk.login.plugin.login.LoginInfo info, final String name, final String pwd) {
		busy = true;
		if (progress != null) {
			progress.show();
		}
		callback.getAccountAgent().login(new JsonCallback() {
			@Override
			public void onResult(JSONObject result) {
				busy = false;
				if (progress != null) {
					progress.hide();
				}
				onLoginResult(result, name, pwd);
			}
		}, info, false);
	}

	protected void onLoginResult(JSONObject result, String name, String pwd) {
		int errno = result.optInt("errno", -1);
		if (errno == 0) {
			callback.getAccountAgent().onLoginSuccess(result, name, pwd, false);
			((ActivityCallback) activity).execCallback(result.toString());
			activity.finish();
		} else {
			showError(LoginHelper.getErrorMessage(errno, result.optString("errmsg", "")));
		}
	}
}
