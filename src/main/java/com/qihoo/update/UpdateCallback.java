package com.qihoo.update;

/**
 * 更新任务的回调：查询结果（flags[0] 为有无新版本；返回 2 表示不立即下载），以及未下载时的结果
 */
public interface UpdateCallback {

	int onQueryResult(UpdateTaskInfo taskInfo, Boolean[] flags);

	void onResult(boolean downloaded, int code, UpdateTaskInfo taskInfo, Object data);
}
