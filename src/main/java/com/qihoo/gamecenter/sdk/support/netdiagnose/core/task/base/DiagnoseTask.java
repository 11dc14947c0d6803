package com.qihoo.gamecenter.sdk.support.netdiagnose.core.task.base;

import android.content.Context;
import android.text.TextUtils;

/**
 * 网络诊断的一项：execute 执行 doExec，结果附带本项写出的报告
 */
public abstract class DiagnoseTask {

	public static class Result {
		public boolean success;
		public String report;
	}

	protected final StringBuilder report = new StringBuilder();
	private Context context;

	protected abstract Result doExec();

	public Result execute(Context context) {
		this.context = context;
		report.setLength(0);
		Result result = doExec();
		result.report = report.toString();
		return result;
	}

	protected Context getContext() {
		return context;
	}

	/** 报告中的一行：有标签时以 [标签] 开头 */
	protected void append(StringBuilder report, String tag, Object... parts) {
		if (!TextUtils.isEmpty(tag)) {
			report.append('[').append(tag).append("] ");
		}
		for (Object part : parts) {
			report.append(part);
		}
	}
}
