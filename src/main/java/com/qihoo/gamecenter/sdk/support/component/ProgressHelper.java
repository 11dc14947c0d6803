package com.qihoo.gamecenter.sdk.support.component;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度提示框；关闭时把是否重新打开交给结果回调
 */
public enum ProgressHelper {
	INSTANCE;

	public interface ResultCallback {
		void onResult(boolean reopen);
	}

	private ProgressDialog dialog;
	private ResultCallback resultCallback;

	public ProgressHelper show(Context context, String message, boolean cancelable) {
		dismiss(false);
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.show();
		return this;
	}

	public void setResultCallback(ResultCallback callback) {
		resultCallback = callback;
	}

	public void dismiss(boolean reopen) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
			ResultCallback callback = resultCallback;
			resultCallback = null;
			if (callback != null) {
				callback.onResult(reopen);
			}
		}
	}
}
