/*
 * Stand-in for the PIN keyboard SDK's view: six dots, the digit keys 0-9, delete and confirm. Keys are
 * handed to the KeyboardCallback; confirm closes the pad (reason 1).
 */
package cn.pp.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pp.pwdkeyboard.KeyboardCallback;

public class PwdKeyboardView {

	private static PwdKeyboardView instance;

	public ImageView[] pwdDots = new ImageView[6];
	public Button confirmButton;
	/** digit keys "0".."9" then delete, for a host to press */
	public Button[] keys = new Button[11];
	private KeyboardCallback callback;

	public static PwdKeyboardView getInstance() {
		if (instance == null) {
			instance = new PwdKeyboardView();
		}
		return instance;
	}

	public void setKeyboardCallback(KeyboardCallback callback) {
		this.callback = callback;
	}

	public Drawable getDotDrawable() {
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.BLACK);
		int size = (int) (12 * Resources.getSystem().getDisplayMetrics().density);
		dot.setSize(size, size);
		return dot;
	}

	public LinearLayout createLayout(Activity activity, boolean isLand) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(isLand ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		LinearLayout dots = new LinearLayout(activity);
		for (int i = 0; i < pwdDots.length; i++) {
			pwdDots[i] = new ImageView(activity);
			dots.addView(pwdDots[i]);
		}
		layout.addView(dots);
		GridLayout pad = new GridLayout(activity);
		pad.setColumnCount(3);
		for (int i = 0; i < keys.length; i++) {
			final String digit = i < 10 ? String.valueOf(i) : null;
			keys[i] = new Button(activity);
			keys[i].setText(digit == null ? "删除" : digit);
			keys[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (digit == null) {
						callback.onDelete();
					} else {
						callback.onDigitInput(digit);
					}
				}
			});
			pad.addView(keys[i]);
		}
		layout.addView(pad);
		confirmButton = new Button(activity);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onDismiss(1);
			}
		});
		layout.addView(confirmButton);
		return layout;
	}
}
