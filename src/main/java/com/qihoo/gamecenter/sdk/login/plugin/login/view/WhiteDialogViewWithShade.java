package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 半透明遮罩上的提示框：一段文字与左右两个按钮
 */
public class WhiteDialogViewWithShade extends FrameLayout {

	public class DialogView extends LinearLayout {
		private final TextView text;
		private final Button left;
		private final Button right;
		private DialogListener listener;

		DialogView(Activity activity) {
			super(activity);
			setOrientation(VERTICAL);
			setBackgroundColor(Color.WHITE);
			text = new TextView(activity);
			left = new Button(activity);
			right = new Button(activity);
			addView(text);
			LinearLayout buttons = new LinearLayout(activity);
			buttons.addView(left);
			buttons.addView(right);
			addView(buttons);
			left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
					if (listener != null) {
						listener.onLeftClick();
					}
				}
			});
			right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
					if (listener != null) {
						listener.onRightClick();
					}
				}
			});
		}

		public void setText(String value) {
			text.setText(value);
		}

		public void setLeftButtonText(String value) {
			left.setText(value);
		}

		public void setRightButtonText(String value) {
			right.setText(value);
		}

		public void setListener(DialogListener l) {
			listener = l;
		}
	}

	private final DialogView dialogView;

	public WhiteDialogViewWithShade(Activity activity) {
		super(activity);
		setBackgroundColor(0x80000000);
		dialogView = new DialogView(activity);
		addView(dialogView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
	}

	public DialogView getDialogView() {
		return dialogView;
	}

	public void cancel() {
		setVisibility(GONE);
	}
}
