package com.qihoo.gamecenter.sdk.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK 的生命周期：SDK 销毁（Matrix.destroy）时通知各监听者
 */
public class SdkLifecycle {

	public interface DestroyListener {
		void onSdkDestroy();
	}

	private static final SdkLifecycle INSTANCE = new SdkLifecycle();
	private final List<DestroyListener> listeners = new CopyOnWriteArrayList<DestroyListener>();

	public static SdkLifecycle getInstance() {
		return INSTANCE;
	}

	public void addDestroyListener(DestroyListener listener) {
		listeners.add(listener);
	}

	public void destroy() {
		for (DestroyListener listener : listeners) {
			listener.onSdkDestroy();
		}
		listeners.clear();
	}
}
