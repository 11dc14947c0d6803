package com.qihoo.gamecenter.sdk.common.resource;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;

import com.qihoo.gamecenter.sdk.pay.res.GSR;

/**
 * SDK 图片按编号取得。SDK 的图片资源不在本工程中：每个编号得到一块纯色占位图，颜色随编号而不同；
 * 只以图片示意的按钮，占位图铺满按钮并写出它的意思
 */
public class DrawableLoader {

	/** 只以图片示意的按钮：支付记录页的返回，抽奖浮窗的关闭 */
	private static final SparseArray<String> BUTTON_WORDS = new SparseArray<String>();

	static {
		BUTTON_WORDS.put(GSR.charge_main_back_normal, "返回");
		BUTTON_WORDS.put(GSR.charge_main_back_press, "返回");
		BUTTON_WORDS.put(4194527, "关闭");
		BUTTON_WORDS.put(4194528, "关闭");
	}

	public static Drawable load(Context context, String pack, int id) {
		final String word = BUTTON_WORDS.get(id);
		GradientDrawable shape = new GradientDrawable() {
			@Override
			public void draw(Canvas canvas) {
				super.draw(canvas);
				if (word == null) {
					return;
				}
				// 字逐个排开：按钮高于宽时竖排
				Rect bounds = getBounds();
				int count = word.length();
				boolean vertical = bounds.height() > bounds.width();
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.BLACK);
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setTextSize(0.9f * (vertical ? Math.min(bounds.width(), bounds.height() / count)
						: Math.min(bounds.height(), bounds.width() / count)));
				for (int i = 0; i < count; i++) {
					float x = vertical ? bounds.exactCenterX() : bounds.left + bounds.width() * (2 * i + 1) / (2f * count);
					float y = vertical ? bounds.top + bounds.height() * (2 * i + 1) / (2f * count) : bounds.exactCenterY();
					canvas.drawText(word, i, i + 1, x, y - (paint.ascent() + paint.descent()) / 2, paint);
				}
			}
		};
		// 色相按黄金分割步进，相邻编号（同一按钮的正常与按下）颜色分得开；浅色，压在上面的文字仍看得清
		float hue = ((id * 0x9E3779B9) >>> 8) * 360f / (1 << 24);
		shape.setColor(Color.HSVToColor(new float[] { hue, 0.2f, 1f }));
		if (word == null) {
			int size = (int) (32 * context.getResources().getDisplayMetrics().density);
			shape.setSize(size, size);
		}
		return shape;
	}

	public static Drawable getImageDrawable(Context context, String pack, int id) {
		return load(context, pack, id);
	}

	public static Drawable loadDrawable(Context context, String pack, int id) {
		return load(context, pack, id);
	}
}
