package com.qihoo.gamecenter.sdk.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ClipboardUtils {

	public static void copy(Context context, String text) {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
	}

	public static void show(Activity activity, String text) {
		if (text != null && text.length() > 0) {
			showMessage(activity, text);
		}
	}

	public static void showText(Activity activity, String text) {
		showMessage(activity, text);
	}

	public static void showToast(Context context, String msg, int duration, int gravity) {
		Toast toast = Toast.makeText(context, msg, duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
