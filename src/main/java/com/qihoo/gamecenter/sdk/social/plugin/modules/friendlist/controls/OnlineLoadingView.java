package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表上的加载状态：加载中、出错（点击重试）、无数据；reset 后隐藏
 */
public class OnlineLoadingView extends FrameLayout {

	public interface OnRetryListener {
		void onRetry();
	}

	private ProgressBar progress;
	private TextView message;
	private OnRetryListener retryListener;

	public OnlineLoadingView(Context context) {
		super(context);
	}

	public void init() {
		progress = new ProgressBar(getContext());
		message = new TextView(getContext());
		addView(progress, new LayoutParams(-2, -2, Gravity.CENTER));
		addView(message, new LayoutParams(-2, -2, Gravity.CENTER));
		message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (retryListener != null) {
					showLoading();
					retryListener.onRetry();
				}
			}
		});
		reset();
	}

	public void setOnClickListener(OnRetryListener listener) {
		retryListener = listener;
	}

	private void show(boolean loading, String text) {
		setVisibility(VISIBLE);
		progress.setVisibility(loading ? VISIBLE : GONE);
		message.setVisibility(loading ? GONE : VISIBLE);
		message.setText(text);
	}

	public void showLoading() {
		show(true, "");
	}

	public void showError() {
		showError("网络异常，点击重试");
	}

	public void showError(String text) {
		show(false, text);
	}

	public void showEmpty() {
		show(false, "暂无数据");
	}

	public void reset() {
		setVisibility(GONE);
	}

	public CharSequence getMessage() {
		return message.getText();
	}
}
