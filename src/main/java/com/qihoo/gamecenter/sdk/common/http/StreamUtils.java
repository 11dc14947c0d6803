package com.qihoo.gamecenter.sdk.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * 响应体与 cookie 的读取
 */
public class StreamUtils {

	public static InputStream getContentStream(HttpEntity entity) throws IOException {
		return entity == null ? null : entity.getContent();
	}

	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		}
		return out.toByteArray();
	}

	public static String readString(InputStream in) throws IOException {
		return new String(readBytes(in), "UTF-8");
	}

	/**
	 * Set-Cookie 头中的 name=value
	 */
	public static String[] getCookies(HttpResponse response) {
		List<String> cookies = new ArrayList<String>();
		for (Header header : response.getHeaders("Set-Cookie")) {
			cookies.add(header.getValue().split(";", 2)[0].trim());
		}
		return cookies.toArray(new String[0]);
	}
}
