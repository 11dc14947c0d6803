package com.qihoo.gamecenter.sdk.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络图片的预取、缓存与显示
 */
public class ImageLoader {

	/** 显示时的占位图：加载中、失败、地址为空 */
	public static class Options {
		final Drawable loading, failed, empty;

		Options(Drawable loading, Drawable failed, Drawable empty) {
			this.loading = loading;
			this.failed = failed;
			this.empty = empty;
		}
	}

	public static Options buildOptions(Drawable loading, Drawable failed, Drawable empty) {
		return new Options(loading, failed, empty);
	}

	public static void displayImage(final String url, final ImageView view, final Options options) {
		if (TextUtils.isEmpty(url)) {
			view.setImageDrawable(options.empty);
			return;
		}
		view.setImageDrawable(options.loading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						} else {
							view.setImageDrawable(options.failed);
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap load(String url) {
		Bitmap bitmap = cache.get(url);
		if (bitmap == null) {
			try {
				InputStream in = new URL(url).openStream();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				if (bitmap != null) {
					cache.put(url, bitmap);
				}
			} catch (Exception e) {
				Logger.error("ImageLoader", "load failed: " + url);
			}
		}
		return bitmap;
	}

	private static final Map<String, Bitmap> cache = new ConcurrentHashMap<String, Bitmap>();

	public static void preload(final String url) {
		if (TextUtils.isEmpty(url) || cache.containsKey(url)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				load(url);
			}
		}).start();
	}
}
