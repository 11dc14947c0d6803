/*
 * Sends HTTP form POST and GET requests with Commons HttpClient, building a new client for every
 * call with 3000 ms connect and socket timeouts and a fixed browser User-Agent as a default
 * header. The post overloads end in one method that retries only on ConnectException, then reads
 * the body line by line for any status code. It returns null when every attempt fails or an
 * IOException occurs. get returns the raw body and rethrows I/O errors, and main reads the send
 * URL from the SMS config and posts a sample message.
 */
package com.qualatec.sdk.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.slf4j.LoggerFactory;

public class HttpClientUtil {
	/**
	 * Uses UTF-8 and a single connection attempt.
	 */
	public static String post(String url, Map<String, String> postParam) {
		return post(url, postParam, "utf-8", 1);
	}

	/**
	 * Uses the caller's charset and a single connection attempt.
	 */
	public static String post(String url, Map<String, String> postParam,
			String charset) {
		return post(url, postParam, charset, 1);
	}
	/**
	 * connectOutTry is the number of executeMethod attempts; with zero or less the loop never
	 * runs, outException stays true and null is returned without sending.
	 */
	public static String post(String url, Map<String, String> postParam,
			String charset, int connectOutTry) {
		HttpClient httpClient = new HttpClient();
		PostMethod postMethod = new PostMethod(url);
		// This charset encodes the form body, and the same charset decodes the response further
		// down.
		postMethod.getParams().setParameter(
				"http.protocol.content-charset", charset);
		// Only java.net.ConnectException is retried; a timeout is some other IOException, so it
		// goes to the outer catch and the method returns null.
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(3000);
		httpClient.getHttpConnectionManager().getParams().setSoTimeout(3000);
		List<Header> headers = new ArrayList<Header>();
		headers.add(new Header("User-Agent",  
				"Mozilla/5.0 (Windows NT 6.1; rv:11.0) Gecko/20100101 Firefox/11.0")); 
		// Default headers on the host configuration apply to each request this client sends.
		httpClient.getHostConfiguration().getParams().setParameter("http.default-headers", headers);
		
		if (postParam != null) {
			// The array has one slot per map entry, filled in iteration order; for example, {a=1,
			// b=2} becomes the body a=1&b=2, and a null map sends no body at all.
			NameValuePair[] params = new NameValuePair[postParam.size()];
			Iterator<Map.Entry<String, String>> iter = postParam.entrySet()
					.iterator();
			int index = 0;
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				params[index] = new NameValuePair(entry.getKey(),
						entry.getValue());
				index++;
			}
			postMethod.setRequestBody(params);
		}
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader reader = null;
		// Starts true so that the loop runs at least once when connectOutTry is 1 or more.
		boolean outException = true;
		int tryTimes = 0;
		try {
			// 仅在连接失败时重试
			for (; outException && tryTimes < connectOutTry; tryTimes++) {
				try {
					httpClient.executeMethod(postMethod);
					outException = false;
				} catch (ConnectException e) {
					outException = true;
					LoggerFactory.getLogger(HttpClientUtil.class).error(
							"Send http post error,url:" + url + ",param:{}",
							postParam, e);
				}
			}
			// Every attempt ended in ConnectException.
			if (outException) {
				return null;
			}
			LoggerFactory.getLogger(HttpClientUtil.class).info(
					"Send http post,url:" + url + ",param:{}", postParam);
			// Both branches read the body the same way, and only the 200 branch also prints it;
			// readLine drops line breaks, so a body of "a\nb" comes back as "ab".
			if (postMethod.getStatusCode() == 200) {
				is = postMethod.getResponseBodyAsStream();
				isr = new InputStreamReader(is, charset);
				reader = new BufferedReader(isr);
				StringBuffer buffer = new StringBuffer();
				String str = null;
				while ((str = reader.readLine()) != null) {
					buffer.append(str);
				}
				reader.close();
				System.out.println(buffer.toString());
				return buffer.toString();
			} else {
				is = postMethod.getResponseBodyAsStream();
				isr = new InputStreamReader(is, charset);
				reader = new BufferedReader(isr);
				StringBuffer buffer = new StringBuffer();
				String str = null;
				while ((str = reader.readLine()) != null) {
					buffer.append(str);
				}
				reader.close();
				return buffer.toString();
			}
		} catch (IOException e) {
			LoggerFactory.getLogger(HttpClientUtil.class).error(
					"Get post result error,url:" + url + ",param:{}",
					postParam, e);
		} finally {
			// Releases the connection first, then closes each stream, ignoring errors on close;
			// the reader may already be closed by the try block.
			postMethod.releaseConnection();
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		// Reached only after the IOException catch.
		return null;
	}
	public static String get(String url) throws Exception {
		// Uses UTF-8.
		return get(url, "UTF-8");
	}
	
	/**
	 * Unlike post, there is no retry and no status check, so a body is returned for any status
	 * code; exceptions propagate and the connection is released in finally.
	 */
	public static String get(String url,String charset) throws Exception {
		HttpClient client = new HttpClient();
		GetMethod method = new GetMethod(url);
		method.getParams().setParameter("http.protocol.content-charset", charset);
		List<Header> headers = new ArrayList<Header>();
		headers.add(new Header("User-Agent",  
				"Mozilla/5.0 (Windows NT 6.1; rv:11.0) Gecko/20100101 Firefox/11.0")); 
		client.getHostConfiguration().getParams().setParameter("http.default-headers", headers);
		client.getHttpConnectionManager().getParams().setConnectionTimeout(3000);
		client.getHttpConnectionManager().getParams().setSoTimeout(3000);
		try {
			client.executeMethod(method);
			return method.getResponseBodyAsString();
		} catch (HttpException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			method.releaseConnection();
		}
	}
	/**
	 * Manual run that posts a sample number and text in GBK to the sendUrl property from
	 * smsconfig.properties.
	 */
	public static void main(String[] args) {
		String url = PropertyUtil.getSMSConfigProperty("sendUrl");
		Map<String, String> param  = new HashMap<String, String>();
		param.put("mobileNo", "13800000001");
		param.put("mt", "【示例平台】您的验证码为：1225，有效时间5分钟");
		System.out.println("=="+post(url,param,"gbk"));
	}
}
