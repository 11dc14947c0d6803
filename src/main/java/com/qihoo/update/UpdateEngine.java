/*
 * Keeps registered update tasks under integer ids and runs their update queries on a scheduler.
 * addTask registers a callback, and startTask submits a QueryUpdateRunnable for that id. Results
 * reach handleQueryResult, which either reports through the callback or re-queues the task's first
 * request. As a download listener, it forwards finished auto-install downloads to
 * DownloadCompleteHandler.
 */
package com.qihoo.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.DownloadCompleteHandler;
import com.qihoo.download.DownloadListener;
import com.qihoo.download.model.DownloadInfo;
import com.qihoo.model.UpdateRequest;
import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateEngine implements DownloadListener {
	private String tag = "UpdateEngine";
	/**
	 * Created eagerly when the class loads.
	 */
	private static UpdateEngine instance = new UpdateEngine();
	/**
	 * Ids start at 0 and grow by one per addTask; ids freed by removeTask are not reused.
	 */
	private int nextId;
	Handler handler;
	UpdateQueue queue = new UpdateQueue();
	private List tasks;
	private UpdateScheduler scheduler;

	public static UpdateEngine getInstance() {
		return instance;
	}

	public UpdateEngine() {
		handler = new Handler(Looper.getMainLooper());
		scheduler = new UpdateScheduler();
		tasks = new ArrayList();
	}

	private void submitTask(UpdateTaskInfo taskInfo) {
		LogUtils.assertTrue(taskInfo != null);
		if (taskInfo != null) {
			// A one-element array acts as a mutable flag shared with the query runnable and read
			// later in handleQueryResult.
			Boolean[] flags = { false };
			UpdateEngine.getInstance().submit(
					new QueryUpdateRunnable(this, taskInfo,
							flags));
		}
	}

	void submit(Runnable task) {
		scheduler.execute(task);
	}

	public boolean enqueue(UpdateRequest request) {
		return queue.add(request);
	}

	void handleQueryResult(UpdateTaskInfo taskInfo,
			Boolean[] flags) {
		LogUtils.d("UpdateEngine",
				taskInfo.eventId + ": onQueryUpdateInfoSucess");
		// If onQueryResult returns 2, onResult(false, 2, ...) fires only when flags[0] is true;
		// any other value re-queues requests.get(0), so requests must not be empty.
		if (2 == taskInfo.callback.onQueryResult(taskInfo,
				flags)) {
			if (flags[0]) {
				taskInfo.callback.onResult(false, 2, taskInfo, null);
			}
		} else {
			queue.add((UpdateRequest) taskInfo.requests.get(0));
		}
	}

	/**
	 * A task removed through removeTask has a null callback, so its pending result is dropped
	 * here.
	 */
	final boolean isValidTask(UpdateTaskInfo taskInfo) {
		return taskInfo != null && taskInfo.callback != null;
	}

	public int addTask(String eventId, UpdateCallback callback) {
		UpdateTaskInfo task = new UpdateTaskInfo();
		task.eventId = eventId;
		// For example, the first task registered gets id 0 and the second gets id 1.
		task.id = nextId++;
		task.callback = callback;
		tasks.add(task);
		return task.id;
	}

	public void removeTask(int id) {
		UpdateTaskInfo val = null;
		// Linear search by id; if no task matches, nothing changes.
		if (tasks != null && tasks.size() > 0) {
			Iterator iterator = tasks.iterator();
			do {
				if (!iterator.hasNext())
					break;
				UpdateTaskInfo vTask = (UpdateTaskInfo) iterator.next();
				if (vTask.id == id) {
					val = vTask;
					break;
				}
			} while (true);
		}
		if (val != null) {
			// The callback is cleared before removal, so a query still in flight finds the task
			// invalid and does not call back.
			val.callback = null;
			tasks.remove(val);
		}
	}

	public void init(Context context) {
	}

	/**
	 * An empty list or an unknown id submits nothing.
	 */
	public void startTask(Context context, int id) {
		if (tasks != null && tasks.size() > 0) {
			Iterator iterator = tasks.iterator();
			do {
				if (!iterator.hasNext())
					break;
				UpdateTaskInfo task = (UpdateTaskInfo) iterator.next();
				if (task.id == id) {
					submitTask(task);
					break;
				}
			} while (true);
		}
	}

	@Override
	public void onDownloadStart(DownloadInfo downloadInfo) {
	}

	@Override
	public void onDownloadChange(DownloadInfo downloadInfo, boolean fromService) {
		String message = downloadInfo == null ? "onDownloadChange null" : "onDownloadChange " + downloadInfo.status + " "
				+ downloadInfo.progress + " " + downloadInfo.totalSize + " " + downloadInfo.savePath;
		LogUtils.d(this.tag, message);
		// All three conditions are required: status 200, autoInstall set and downloadMode 1; only
		// then is the download handed on with the app context.
		if ((downloadInfo != null) && (downloadInfo.status == 200)
				&& (downloadInfo.autoInstall) && (1 == downloadInfo.downloadMode)) {
			DownloadCompleteHandler.getInstance().onComplete(ContextUtils.getContext(), downloadInfo);
		}
	}
}
