package com.qihoo.gamecenter.sdk.support.page;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.support.bbs.BbsHelper;

/**
 * 打开 Intent 的 page_url（来自 page_from）的网页，关闭时回调
 */
public class PageAction implements LoginModule.Action {

	public PageAction(Context context) {
	}

	@Override
	public void start(Context context, Intent intent, IDispatcherCallback callback) {
		BbsHelper.startBbsWithCallback(context, intent, intent.getStringExtra("page_url"),
				intent.getStringExtra("page_from"), callback);
	}
}
