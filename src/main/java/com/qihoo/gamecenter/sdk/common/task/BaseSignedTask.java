package com.qihoo.gamecenter.sdk.common.task;

import android.content.Context;

/**
 * 签名并加密请求的 HTTP 任务
 */
public abstract class BaseSignedTask extends BaseHttpTask {

	public interface SignedCallback<T> extends TaskCallback<T> {
	}

	public BaseSignedTask(Context context, TaskCallback callback, boolean post) {
		super(context, callback, post);
	}

	@Override
	protected boolean needsSign() {
		return true;
	}
}
