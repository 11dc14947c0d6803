package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;

/**
 * 带 cookie 的 GET/POST 请求；不跟随重定向，302 由调用方的 ResponseHandler 处理
 */
public class RequestClient {

	public interface ResponseHandler {
		String handleResponse(HttpResponse response, int stCode);
	}

	private static RequestClient instance;
	private String cookies;

	private RequestClient() {
	}

	public static synchronized RequestClient getInstance(Context context) {
		if (instance == null) {
			instance = new RequestClient();
		}
		return instance;
	}

	public void setCookies(String cookies) {
		this.cookies = cookies;
	}

	/**
	 * postEntity 为 null 时 GET，否则以表单 POST
	 */
	public String execute(String url, ResponseHandler handler, String postEntity) {
		HttpRequestBase request;
		if (postEntity == null) {
			request = new HttpGet(url);
		} else {
			HttpPost post = new HttpPost(url);
			post.setEntity(new StringEntity(postEntity, "UTF-8"));
			post.setHeader("Content-Type", "application/x-www-form-urlencoded");
			request = post;
		}
		return send(request, handler);
	}

	public String request(String url, String postEntity) {
		return execute(url, new ResponseHandler() {
			@Override
			public String handleResponse(HttpResponse response, int stCode) {
				try {
					return StreamUtils.readString(StreamUtils.getContentStream(response.getEntity()));
				} catch (Exception e) {
					return null;
				}
			}
		}, postEntity);
	}

	public String post(String url, ArrayList params, String extra) {
		try {
			String body = StreamUtils.readString(new UrlEncodedFormEntity((ArrayList<NameValuePair>) params, "UTF-8")
					.getContent());
			if (!TextUtils.isEmpty(extra)) {
				body = body + "&" + extra;
			}
			return request(url, body);
		} catch (Exception e) {
			return null;
		}
	}

	private String send(HttpRequestBase request, ResponseHandler handler) {
		if (!TextUtils.isEmpty(cookies)) {
			request.setHeader("Cookie", cookies);
		}
		HttpClientWrapper client = HttpClientWrapper.create(null);
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
		HttpClientParams.setRedirecting(client.getParams(), false);
		try {
			HttpResponse response = client.execute(request);
			return handler.handleResponse(response, response.getStatusLine().getStatusCode());
		} catch (Exception e) {
			return null;
		} finally {
			client.shutdown();
		}
	}
}
