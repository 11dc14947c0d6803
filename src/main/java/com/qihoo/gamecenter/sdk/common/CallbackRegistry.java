package com.qihoo.gamecenter.sdk.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 回调按编号登记，编号随 Intent 的 callback_id 传给 SDK 界面
 */
public class CallbackRegistry {

	private static final AtomicLong nextId = new AtomicLong(1);
	private static final Map<Long, IDispatcherCallback> callbacks = new ConcurrentHashMap<Long, IDispatcherCallback>();

	public static long register(IDispatcherCallback callback) {
		long id = nextId.getAndIncrement();
		callbacks.put(id, callback);
		return id;
	}

	public static IDispatcherCallback get(long id) {
		return callbacks.get(id);
	}
}
