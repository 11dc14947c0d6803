package com.qihoo.gamecenter.sdk.login.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.SdkContext;

/**
 * SDK 界面的页面：宿主 Activity 把生命周期转到这里
 */
public class ActivityControlBase {

	public final Activity activity;

	public ActivityControlBase(SdkContext context) {
		this.activity = (Activity) context;
	}

	public void onCreateControl(Bundle savedInstanceState) {
	}

	public void onResumeControl() {
	}

	public void onPauseControl() {
	}

	protected void onStopControl() {
	}

	public void onRestartControl() {
	}

	public void onDestroyControl() {
	}

	public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
	}

	public void onBackPressedControl() {
		activity.finish();
	}
}
