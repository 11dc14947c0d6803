package com.qihoo.gamecenter.sdk.support.runtime;

import android.content.Context;

/**
 * SDK 是否在运行
 */
public class RuntimeState {

	private static final RuntimeState INSTANCE = new RuntimeState();
	private volatile boolean running;

	public static RuntimeState getInstance(Context context) {
		return INSTANCE;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
}
