package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.util.Logger;

import org.json.JSONObject;

/**
 * 登录成功后的引导（标志位 2 为绑定手机引导）。绑定页面不在本 SDK 中，引导随即结束并交回登录结果
 */
public class LoginGuideTask {

	public interface LoginTaskCallback {
		void onCancel();

		void onResult(JSONObject result);

		boolean onRetry();
	}

	private final int guideFlag;

	public LoginGuideTask(Context context, boolean canAutoLogin, boolean guide, int guideFlag) {
		this.guideFlag = guideFlag;
	}

	public void start(String account, final LoginTaskCallback callback) {
		Logger.debug("LoginTask2", "guide flag ", guideFlag, " for ", account);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(null);
			}
		});
	}
}
