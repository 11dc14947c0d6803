/*
 * Shows a centered, non-focusable prize panel over an activity that announces either a voucher
 * amount or a redemption code from the given prize. show builds the view tree and its window
 * layout params, then adds them through the base window. contentView is the shared state that
 * marks the panel as shown. dismiss removes the panel and clears that state, so a later show
 * builds a fresh view. The close button both dismisses the panel and notifies the listener.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.prize;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.suspend.drawable.ImageStyler;
import com.qihoo.gamecenter.sdk.support.resource.DrawableLoader;

public class PrizeFloatWindow extends FloatWindow {

	/**
	 * Set only after a successful add; isShowing and dismiss rely on it being null whenever the
	 * panel is not on screen.
	 */
	private View contentView = null;
	private PrizeController.OnPrizeClickListener listener = null;
	private PrizeData.Prize prize = null;
	private int padding = 0;
	
	public PrizeFloatWindow(Activity activity, PrizeController.OnPrizeClickListener listener, PrizeData.Prize prize) {
		super(activity);
		this.listener = listener;
		this.prize = prize;
		// This one pixel value sizes the close button, the panel margins and the extra border
		// added around the window.
		padding = DeviceInfo.dpToPx(this.activity, 28.0F);
	}

	public void show() {
		if (activity != null) {
			if (contentView == null) {
				View view = createContentView();
				// If the add fails, contentView stays null so a later show retries; calling show
				// while already showing does nothing.
				boolean success = addView(view, createLayoutParams());
				if (success) {
					contentView = view;
				}
			}
		}
	}

	public void dismiss() {
		if (contentView != null) {
			removeView(contentView);
			contentView = null;
		}
	}

	public boolean isShowing() {
		return contentView != null;
	}

	protected WindowManager.LayoutParams createLayoutParams() {
		WindowManager.LayoutParams wl = null;
		if (activity != null) {
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			// Width is the shorter screen side less twice the padding and 100 px, and height keeps
			// a 620:430 ratio. For example, 1080x1920 with 84 px padding gives min 812 and height
			// 563, so the window is 980 x 731 once the padding is added back.
			int min = Math.min(dm.widthPixels, dm.heightPixels) - padding * 2 - 100;
			int width = min;
			int height = min * 430 / 620;
	        // Not focusable and not touch-modal, so key input stays with the activity and touches
	        // outside the panel reach the windows behind it.
	        wl = new WindowManager.LayoutParams(width+padding*2, height+padding*2, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
	        		WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
	        		PixelFormat.TRANSPARENT);
	        wl.format = 1;
	        wl.gravity = Gravity.CENTER;
	        wl.x = 0;
	        wl.y = 0;
		}
        return wl;
	}

	protected View createContentView() {
		
		FrameLayout parent = null;
		if (activity != null) {
			parent = new FrameLayout(activity);
			FrameLayout.LayoutParams wlParent = new FrameLayout.LayoutParams(-1, -1);
			// The quarter-padding inset lets the close button, a padding-sized square pinned to
			// the frame's top right, overlap the background panel's corner.
			wlParent.setMargins(padding/4, padding/4, padding/4, padding/4);
			LinearLayout layout = new LinearLayout(activity);
			layout.setLayoutParams(wlParent);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			DrawableLoader.getInstance(activity).setBackgroundResource(layout, 67108963);
			parent.addView(layout);
			
			FrameLayout.LayoutParams wlClose = new FrameLayout.LayoutParams(padding, padding);
			wlClose.gravity = Gravity.TOP | Gravity.RIGHT;
			ImageView ivClose = new ImageView(activity);
			ivClose.setLayoutParams(wlClose);
			ImageStyler.getInstance(activity).setImageStates(ivClose, 4194527, 4194528, 4194527);
			parent.addView(ivClose);
			ivClose.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					// Dismissing first means the panel is already removed when the listener runs.
					dismiss();
					if (listener != null) {
						listener.onPrizeClick();
					}
				}
			});

			LinearLayout.LayoutParams wlTitle = new LinearLayout.LayoutParams(-2, -2);
			wlTitle.topMargin = DeviceInfo.dpToPx(activity, 20.0F);
			TextView tvTitle = new TextView(activity);
			tvTitle.setLayoutParams(wlTitle);
			tvTitle.setTextColor(0xfffc3723);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo.spToPx(activity, 35.0F));
			tvTitle.setText("恭喜您");
			layout.addView(tvTitle);
			
			LinearLayout.LayoutParams wlText = new LinearLayout.LayoutParams(-2, -2);
			TextView tvText = new TextView(activity);
			tvText.setLayoutParams(wlText);
			tvText.setTextColor(0xfffc3723);
			tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo.spToPx(activity, 20.0F));
			// Type 0 treats value as a voucher amount; any other type shows the prize name with
			// value as a redemption code.
			tvText.setText(prize.type == 0 ? "抢到了"+prize.value+"元代金券" : "抢到"+prize.name+"兑换码："+prize.value);
			layout.addView(tvText);

			LinearLayout.LayoutParams wlNote = new LinearLayout.LayoutParams(-2, -2);
			TextView tvNote = new TextView(activity);
			tvNote.setLayoutParams(wlNote);
			tvNote.setTextColor(0xfffc3723);
			tvNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo.spToPx(activity, 12.0F));
			// The note uses the same type split to say where the prize was stored.
			tvNote.setText(prize.type == 0 ? "已放置至您的360钱包" : "已放置在您的个人中心卡包内");
			layout.addView(tvNote);
		}

		// Null when there is no activity.
		return parent;
	}

}
