/*
 * Sends the same kinds of requests as HttpClientUtil, but with java.net.HttpURLConnection. The
 * instance get makes up to two attempts, only checks for status 200, discards the body, and throws
 * a plain Exception once both attempts fail. The static post makes one attempt: it URL-encodes the
 * values into a form body and returns the response text only for status 200, otherwise null, and
 * lets exceptions propagate. main posts a sample to the batchUrl property.
 */
package com.qualatec.sdk.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

/**
 * 自定义的HTTP协议工具类
 * 主要包含内容：Get方法检验，Post方法发送!
 */
public class HttpClientUtil2 {

	
	/**
	 * 采用Get方法发送请求，最多尝试2次
	 * 响应码为200时结束，全部失败则抛出异常
	 * @param url 请求地址
	 * @throws Exception
	 */
	public void get(String url) throws Exception {
		// tryTimes only grows at the loop's end; a non-200 status or an exception on the first try
		// makes it 1, and a second failure makes it 2, which equals connectOutTry and throws.
		for (int tryTimes = 0,connectOutTry = 2; tryTimes < connectOutTry;) {
			try {
				// Only spaces are percent-encoded; every other character passes through as
				// written.
				URL sendURL = new URL(url.trim().replaceAll(" ", "%20"));// 空格替换为"%20"
				HttpURLConnection conn = (HttpURLConnection) sendURL
						.openConnection();// 使用URL打开一个HTTP连接
				conn.setRequestMethod("GET");// Get方式
				// Only a connect timeout is set here, and post also sets a read timeout.
				conn.setConnectTimeout(2000);
				conn.connect();// 连接
				try {
					// An IOException from getResponseCode is printed and counts as a failed
					// attempt; disconnect runs after every attempt.
					if (conn.getResponseCode() == 200) {
						return;// 发送成功，结束方法！
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
				} finally {
					conn.disconnect();
				}
			} catch (Exception e) {
				LogFactory.getLog(HttpClientUtil.class).info(
								" Send SMS Failure ,Url Is [" + url + "]!");
				e.printStackTrace();
			}
			if (++tryTimes == connectOutTry) {
				throw new Exception();
			}
		}
	}

	/**
	 * 采用Post方法发送请求!
	 * 
	 * @param url
	 *            请求地址
	 * @param param
	 *            请求参数
	 * @param charset
	 *            字符集
	 * @return 响应码为200时返回响应内容，否则返回null
	 * @throws Exception
	 */
	public static String post(String url, Map<String, String> param,String charset)
			throws Exception {
		try {
			// Trimmed but not space-encoded, unlike get.
			URL sendURL = new URL(url.trim());
			HttpURLConnection conn = (HttpURLConnection) sendURL
					.openConnection();// 使用URL打开一个HTTP连接
			conn.setRequestMethod("POST");
			// 发送POST请求必须设置
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(2000);
			// Connect and read timeouts are both 2000 ms.
			conn.setReadTimeout(2000);
			conn.connect();// 连接
			
			// A null param map throws NullPointerException, which the outer catch rethrows; keys
			// go in as written and only values are encoded.
			Iterator<Map.Entry<String, String>> iter = param.entrySet().iterator();
			String content = "";
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				// Each pair gets a leading "&", so {a="x y"} builds "&a=x+y" with the charset
				// given.
				content += ("&"+entry.getKey()+"="+URLEncoder.encode(entry.getValue(),charset));
			}
			
			// trim only removes whitespace at the ends, so the leading "&" stays.
			content = content.trim();
			
			// 得到HTTPURLConnection的输出流，写参数
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// 参数之间用&分隔
			out.writeBytes(content);
			out.close();
			try {
				// 响应码为200时读取输入流
				if (conn.getResponseCode() == 200) {
					InputStream is = conn.getInputStream();
					// 得到流输入的字符串
					InputStreamReader isr = new InputStreamReader(is,charset);
					// 创建缓冲读写流并从流中读取数据！
					BufferedReader reader = new BufferedReader(isr);
					StringBuffer buffer = new StringBuffer();
					String str = null;
					while ((str = reader.readLine()) != null) {
						buffer.append(str);
					}
					reader.close();
					return buffer.toString();
				}
			} catch (IOException ioe) {
				throw ioe;
			}
			conn.disconnect();
		} catch (Exception e) {
			throw e;
		}
		return null;
	}
	
	/**
	 * Manual run that posts a sample in UTF-8 and prints any exception.
	 */
	public static void main(String[] args) {  
		new HttpClientUtil2();
		try {
			Map<String,String> param = new HashMap<String,String>();
			param.put("mobileNo", "13800000002");
			param.put("mt", "您于2012-03-23购买深圳百誉国际影城(龙岗店) 普通票2张,未兑换数量2张,请于2012-04-22之前持此密码 123456换票观影,逾期作废！询400-0000000。（票啦啦、卖座网） ");
			post(PropertyUtil.getSMSConfigProperty("batchUrl"),param,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
