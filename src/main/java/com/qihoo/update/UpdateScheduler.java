package com.qihoo.update;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 更新查询在一个后台线程上依次执行
 */
public class UpdateScheduler {

	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "update-query");
			t.setDaemon(true);
			return t;
		}
	});

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
