package com.alipay.apmobilesecuritysdk.task;

import java.util.LinkedList;

public final class TaskRunner {

	private static TaskRunner instance = new TaskRunner();

	Thread thread = null;

	LinkedList tasks = new LinkedList();

	public static TaskRunner getInstance() {
		return instance;
	}

	public final synchronized void enqueue(Runnable task) {
		tasks.add(task);
		if (thread == null) {
			thread = new Thread(new TaskWorker(this));
			thread.start();
		}
	}
}
