package com.qihoo.gamecenter.sdk.support.systemmessage.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.JsonUtils;
import com.qihoo.gamecenter.sdk.http.agent.HttpServerAgentImplWrap;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils.NameValuePair2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 系统消息服务器的请求：在后台签名请求，应答 content 解析后在主线程交给监听者
 */
public abstract class BaseRequest<T> {

	public interface ResultListener<T> {
		void onResult(int resultId, String resultMsg, T data);
	}

	private final Context context;
	private final ResultListener<T> listener;

	protected BaseRequest(Context context, ResultListener<T> listener) {
		this.context = context;
		this.listener = listener;
	}

	protected abstract String getPath();

	/** 请求参数，与 execute 的参数依次对应 */
	protected abstract String[] getParamNames();

	protected abstract T parse(JSONObject content);

	public void execute(String[] params) {
		List<NameValuePair2> head = new ArrayList<NameValuePair2>();
		head.add(new NameValuePair2("appid", DeviceInfo.getAppId(context)));
		head.add(new NameValuePair2("nonce", PrefUtils.createNonce()));
		List<NameValuePair2> signed = new ArrayList<NameValuePair2>();
		signed.add(new NameValuePair2("access_token", AccessTokenStore.getAccessToken()));
		for (int i = 0; i < params.length && i < getParamNames().length; i++) {
			signed.add(new NameValuePair2(getParamNames()[i], params[i]));
		}
		final String url = PrefUtils.buildSignedUrl("https://social.example/11/" + getPath() + "?", head, signed,
				signed, PrefUtils.getSecret());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject content = JsonUtils.parse(HttpServerAgentImplWrap.fetchResult(context, url));
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (content == null) {
							listener.onResult(-1, "网络异常", null);
						} else {
							listener.onResult(content.optInt("errno", -1), content.optString("errmsg"), parse(content));
						}
					}
				});
			}
		}).start();
	}
}
