package com.qihoo.gamecenter.sdk.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络图片的预取与缓存
 */
public class ImageLoader {

	private static final Map<String, Bitmap> cache = new ConcurrentHashMap<String, Bitmap>();

	public static void preload(final String url) {
		if (TextUtils.isEmpty(url) || cache.containsKey(url)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null) {
						cache.put(url, bitmap);
					}
				} catch (Exception e) {
					Logger.error("ImageLoader", "preload failed: " + url);
				}
			}
		}).start();
	}
}
