package com.qihoo.gamecenter.sdk.support.systemmessage.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessage;

/**
 * 系统消息的弹出提示；提示消失后通知监听者
 */
public class MessagePopupWindow {

	public interface OnMessageClosedListener {
		void onMessageClosed(SystemMessage message);
	}

	private OnMessageClosedListener listener;
	private Toast toast;

	public void setOnMessageClosedListener(OnMessageClosedListener listener) {
		this.listener = listener;
	}

	public void show(Context context, final SystemMessage message) {
		toast = Toast.makeText(context, message.title, Toast.LENGTH_LONG);
		toast.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onMessageClosed(message);
				}
			}
		}, 3500);
	}

	public void dismiss() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
