package com.qihoo.update;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个更新任务：事件名、编号、回调；查询后为新版本名与下载请求
 */
public class UpdateTaskInfo {
	public String eventId;
	public int id;
	public UpdateCallback callback;
	public String versionName;
	public List requests = new ArrayList();
}
