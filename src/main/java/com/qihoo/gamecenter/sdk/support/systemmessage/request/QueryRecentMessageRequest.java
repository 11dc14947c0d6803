package com.qihoo.gamecenter.sdk.support.systemmessage.request;

import android.content.Context;

import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户最近的系统消息，以及福利、代金券、礼包的版本
 */
public class QueryRecentMessageRequest extends BaseRequest<QueryRecentMessageRequest.Result> {

	public static class Result {
		private final List<SystemMessage> messages = new ArrayList<SystemMessage>();
		private boolean newServiceMessage;
		private String benefitVersion, walletVersion, giftVersion;

		public List getMessages() {
			return messages;
		}

		public boolean hasNewServiceMessage() {
			return newServiceMessage;
		}

		public String getBenefitVersion() {
			return benefitVersion;
		}

		public String getWalletVersion() {
			return walletVersion;
		}

		public String getGiftVersion() {
			return giftVersion;
		}
	}

	public QueryRecentMessageRequest(Context context, ResultListener<Result> listener) {
		super(context, listener);
	}

	@Override
	protected String getPath() {
		return "message/recent";
	}

	@Override
	protected String[] getParamNames() {
		return new String[] { "uid" };
	}

	@Override
	protected Result parse(JSONObject content) {
		JSONObject data = content.optJSONObject("data");
		if (data == null) {
			return null;
		}
		Result result = new Result();
		JSONArray list = data.optJSONArray("messages");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			SystemMessage message = new SystemMessage();
			message.id = item.optString("id");
			message.title = item.optString("title");
			message.content = item.optString("content");
			result.messages.add(message);
		}
		result.newServiceMessage = data.optInt("new_service_message") == 1;
		result.benefitVersion = data.optString("benefit_ver");
		result.walletVersion = data.optString("wallet_ver");
		result.giftVersion = data.optString("gift_ver");
		return result;
	}
}
