package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.res.ResourceLoader;

/**
 * 支付的提示框：标题、消息与左右按钮（按钮与背景为编号图片）
 */
public class PayDialog extends Dialog {

	private final Activity activity;
	private final LinearLayout root;
	private final TextView title;
	private final LinearLayout message;
	private final LinearLayout buttons;
	private final Button close;
	private boolean showFailed;

	public PayDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		title = new TextView(activity);
		message = new LinearLayout(activity);
		buttons = new LinearLayout(activity);
		close = new Button(activity);
		close.setText("×");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(close);
		root.addView(title);
		root.addView(message);
		root.addView(buttons);
		setContentView(root);
	}

	/** 0 自动，0xff01 横屏，0xff02 竖屏：提示框随 Activity 的方向 */
	public void setOrientation(int orientation) {
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	private Button addButton(String text, View.OnClickListener listener, int... backgroundIds) {
		Button button = new Button(activity);
		button.setText(text);
		button.setOnClickListener(listener);
		if (backgroundIds.length >= 2) {
			ResourceLoader.getInstance(activity).setBackgroundResourceStates(button, backgroundIds[0], backgroundIds[1],
					backgroundIds[0]);
		}
		buttons.addView(button);
		return button;
	}

	public void setLeftButton(String text, View.OnClickListener listener, int... backgroundIds) {
		addButton(text, listener, backgroundIds);
	}

	public void setRightButton(String text, View.OnClickListener listener, int... backgroundIds) {
		addButton(text, listener, backgroundIds);
	}

	public View createMessageView(String text, int textSizeSp) {
		TextView view = new TextView(activity);
		view.setText(text);
		view.setTextSize(textSizeSp);
		return view;
	}

	public void setMessageView(View view, int width, int height) {
		message.removeAllViews();
		message.addView(view, new ViewGroup.LayoutParams(width, height));
	}

	public void setBackgroundId(int id) {
		ResourceLoader.getInstance(activity).setBackgroundResource(root, id);
	}

	public void setCloseVisible(boolean visible) {
		close.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
			showFailed = true;
		}
	}

	public boolean isShowFailed() {
		return showFailed;
	}
}
