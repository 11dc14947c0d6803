package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * 带 cookie 的 GET/POST 请求（http 或 https）；不跟随重定向，302 由调用方的 ResponseHandler 处理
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
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setInstanceFollowRedirects(false);
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(20000);
			if (!TextUtils.isEmpty(cookies)) {
				connection.setRequestProperty("Cookie", cookies);
			}
			if (postEntity != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.getOutputStream().write(postEntity.getBytes("UTF-8"));
			}
			int status = connection.getResponseCode();
			BasicHttpResponse response = new BasicHttpResponse(
					new BasicStatusLine(HttpVersion.HTTP_1_1, status, connection.getResponseMessage()));
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				for (String value : header.getKey() == null ? new ArrayList<String>() : header.getValue()) {
					response.addHeader(header.getKey(), value);
				}
			}
			InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			response.setEntity(new ByteArrayEntity(StreamUtils.readBytes(body)));
			return handler.handleResponse(response, status);
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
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

	public String get(String url) {
		return request(url, null);
	}

	public String post(String url, List params) {
		return post(url, new ArrayList(params), null);
	}

	/** cookie 为 {"Q=…", "T=…"} 这样的数组 */
	public void setCookies(String[] cookies) {
		setCookies(cookies == null ? null : TextUtils.join("; ", cookies));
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
}
