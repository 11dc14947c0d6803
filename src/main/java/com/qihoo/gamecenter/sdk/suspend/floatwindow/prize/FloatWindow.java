package com.qihoo.gamecenter.sdk.suspend.floatwindow.prize;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * 活动窗口之上的浮动窗口（面板窗口，使用活动窗口的 token）
 */
public class FloatWindow {

	protected final Activity activity;

	public FloatWindow(Activity activity) {
		this.activity = activity;
	}

	protected boolean addView(View view, WindowManager.LayoutParams params) {
		try {
			params.token = activity.getWindow().getDecorView().getWindowToken();
			((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	protected void removeView(View view) {
		try {
			((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
		} catch (Exception e) {
		}
	}
}
