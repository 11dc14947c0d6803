package com.qihoo.gamecenter.sdk.support.systemmessage.request;

import android.content.Context;

import org.json.JSONObject;

/**
 * 上报已读的系统消息（以逗号分隔的编号）
 */
public class ReportReadMessageRequest extends BaseRequest<ReportReadMessageRequest.Result> {

	public static class Result {
		private final int errorCode;

		Result(int errorCode) {
			this.errorCode = errorCode;
		}

		public int getErrorCode() {
			return errorCode;
		}
	}

	public ReportReadMessageRequest(Context context, ResultListener<Result> listener) {
		super(context, listener);
	}

	@Override
	protected String getPath() {
		return "message/report_read";
	}

	@Override
	protected String[] getParamNames() {
		return new String[] { "uid", "ids" };
	}

	@Override
	protected Result parse(JSONObject content) {
		return new Result(content.optInt("errno", -1));
	}
}
