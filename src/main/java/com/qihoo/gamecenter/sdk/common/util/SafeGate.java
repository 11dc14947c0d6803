package com.qihoo.gamecenter.sdk.common.util;

/**
 * 可上锁的闸门：上锁期间 await 阻塞，解锁或重置后放行
 */
public class SafeGate {

	private boolean locked;

	public synchronized void lock() {
		locked = true;
	}

	public synchronized void unlock() {
		locked = false;
		notifyAll();
	}

	public synchronized boolean isLocked() {
		return locked;
	}

	public synchronized void await() {
		while (locked) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void reset() {
		unlock();
	}
}
