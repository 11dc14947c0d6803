package com.qihoo.gamecenter.sdk.support.share3rd;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;

/**
 * 在 SDK 界面中打开分享（2069）
 */
public class ShareAction implements LoginModule.Action {

	@Override
	public void start(Context context, Intent intent, IDispatcherCallback callback) {
		Intent share = (Intent) intent.clone();
		share.putExtra("function_code", 2069);
		PrefUtils.dispatch(context, share, callback);
	}
}
