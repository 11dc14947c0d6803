package com.alipay.apmobilesecuritysdk.task;

/**
 * 依次执行队列中的任务，队列空时结束线程，下次入队再启动新线程
 */
final class TaskWorker implements Runnable {

	private final TaskRunner runner;

	TaskWorker(TaskRunner runner) {
		this.runner = runner;
	}

	@Override
	public void run() {
		while (true) {
			Runnable task;
			synchronized (runner) {
				if (runner.tasks.isEmpty()) {
					runner.thread = null;
					return;
				}
				task = (Runnable) runner.tasks.removeFirst();
			}
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
