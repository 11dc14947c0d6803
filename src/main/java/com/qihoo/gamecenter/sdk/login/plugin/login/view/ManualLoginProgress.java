package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 手动登录时的进度提示
 */
public class ManualLoginProgress extends LinearLayout {

	public ManualLoginProgress(Activity activity, String pkg) {
		super(activity);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(activity));
		TextView text = new TextView(activity);
		text.setText("正在登录…");
		addView(text);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
