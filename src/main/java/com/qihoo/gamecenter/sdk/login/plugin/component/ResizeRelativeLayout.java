package com.qihoo.gamecenter.sdk.login.plugin.component;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * 登录界面的根布局
 */
public class ResizeRelativeLayout extends RelativeLayout {

	public ResizeRelativeLayout(Activity activity) {
		super(activity);
	}
}
