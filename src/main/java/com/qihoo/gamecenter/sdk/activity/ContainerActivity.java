package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityCallback;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.SdkContext;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

/**
 * SDK 界面的宿主：把 Intent 的功能码交给分发器打开页面，生命周期转给页面，结果按 callback_id 交回调用方
 */
public class ContainerActivity extends Activity implements SdkContext, ActivityCallback {

	private ActivityControlBase control;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Matrix.getDispatcher().startOutSDK(this, getIntent().getIntExtra("function_code", 0), getIntent());
		if (control != null) {
			control.onCreateControl(savedInstanceState);
		}
	}

	@Override
	public void execCallback(String result) {
		IDispatcherCallback callback = CallbackRegistry.get(getIntent().getLongExtra("callback_id", 0L));
		if (callback != null) {
			callback.onFinished(result);
		}
	}

	@Override
	public void setActivityControl(ActivityControlBase control) {
		this.control = control;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (control != null) {
			control.onResumeControl();
		}
	}

	@Override
	protected void onPause() {
		if (control != null) {
			control.onPauseControl();
		}
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (control != null) {
			control.onRestartControl();
		}
	}

	@Override
	protected void onDestroy() {
		if (control != null) {
			control.onDestroyControl();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (control != null) {
			control.onActivityResultControl(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (control != null) {
			control.onBackPressedControl();
		} else {
			super.onBackPressed();
		}
	}
}
