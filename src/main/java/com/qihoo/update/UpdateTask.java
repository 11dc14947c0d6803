/*
 * Delivers one query result to the engine if the task is still valid, then clears its callback so
 * it cannot fire again.
 */
package com.qihoo.update;

class UpdateTask implements Runnable {
	final QueryUpdateRunnable task;

	UpdateTask(QueryUpdateRunnable updatetask) {
		task = updatetask;
	}

	public void run() {
		if (task.engine.isValidTask(task.taskInfo)) {
			task.engine.handleQueryResult(task.taskInfo, task.flags);
			task.taskInfo.callback = null;
		}
	}
}
