/*
 * Sends the HTTP requests of the login flow and turns each response into a string, usually JSON.
 * One shared instance keeps the Context from the first getInstance call. Each RequestClient call
 * first loads stored cookies from AccountStorage, and getLoginInfo saves new cookies after a 200
 * response. uploadFile instead builds its own HttpClientWrapper multipart post and shuts it down
 * afterwards. postAndCheck runs parseResponse on top of postParamsWithExtra to extract "content"
 * and show server errors on the UI thread.
 */
package com.qihoo.gamecenter.sdk.http.agent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import com.qihoo.gamecenter.sdk.common.http.HttpServerAgent;
import com.qihoo.gamecenter.sdk.common.http.HttpClientWrapper;
import com.qihoo.gamecenter.sdk.common.http.RequestClient;
import com.qihoo.gamecenter.sdk.common.http.StreamUtils;
import com.qihoo.gamecenter.sdk.common.util.ByteCodec;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.silentlogin.AccountStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpServerAgentImpl implements HttpServerAgent {
	private static String TAG = "SilentHttpServerAgentImpl";
	/**
	 * Created lazily by getInstance; calls after the first ignore their context argument.
	 */
	private static HttpServerAgent instance;
	private Context context;
	
	private HttpServerAgentImpl(Context context) {
		this.context = context;
	}
	
	/**
	 * Synchronized so concurrent first calls create a single instance; the Context passed on the
	 * first call is kept for the life of the process.
	 */
	synchronized static public HttpServerAgent getInstance(Context context){
		if (null == instance){
			instance = new HttpServerAgentImpl(context);
			
		}
		return instance;	
	}
	
	/**
	 * Reads the stream as text in the platform default charset and joins lines with '\r', with no
	 * trailing separator, so "a\nb\n" becomes "a\rb". Returns null if reading throws, and closes
	 * the reader and so the stream on every path.
	 */
	private String readStream(InputStream in) {
		BufferedReader reader = null;
		String ret = null;

		try {
			reader = new BufferedReader(new InputStreamReader(in));
			String line = null;
			StringBuilder sb = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				if (sb.length() != 0) {
					sb.append('\r');
				}
				sb.append(line);
			}
			ret = sb.toString();
			
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
			
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					Logger.error(TAG, e.toString());
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns the serialized "content" object, or null when res is empty, is not valid JSON, or
	 * has no JSON-object "content". A missing error_code counts as 0. Display is requested when
	 * isNeedLogin is true or when error_code is 5.
	 */
	private String parseResponse(String res, boolean isNeedLogin) {
		String ret = null;

		if(!TextUtils.isEmpty(res)) {
			JSONObject result = null;
			try {
				result = new JSONObject(res);

			} catch (JSONException e) {
				Logger.error(TAG, e.toString());
			}

			if (result != null) {
				int errorCode = result.optInt("error_code", 0);
				
				if ((isNeedLogin) || (5 == errorCode)) {
					String errorMsg = result.optString("error_msg");
					showError(context, errorCode, errorMsg);
				}
				
				JSONObject content = result.optJSONObject("content");
				if (content != null) {
					ret = content.toString();
				}
			}
		}
		
		return ret;
	}
	/**
	 * Shows nothing unless the code is non-zero, the message is non-empty and the context is an
	 * Activity. The display is posted to that Activity's UI thread because callers may run on a
	 * network thread.
	 */
	private void showError(final Context context, final int errorId, final String errorMsg) {

		if ((0 != errorId) && (!TextUtils.isEmpty(errorMsg)) 
				&& (context != null) && (context instanceof Activity)) {

			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DeviceInfo.showError(context, errorId, errorMsg, true);
				}
			});
		}
	}
	/**
	 * Works only on a 200 response: it takes the first non-null "sc" header and pairs it with the
	 * body bytes run through ByteCodec, giving {"sc":…,"bitmap":…}. Any other status, a missing
	 * header or an exception returns null.
	 */
	@Override
	public String fetchCaptcha(final String url) {
		RequestClient requester = RequestClient.getInstance(context);
		String cookies = AccountStorage.loadCookies(context);
		requester.setCookies(cookies);

		return requester.execute(url, new RequestClient.ResponseHandler(){

			@Override
			public String handleResponse(HttpResponse response, int stCode) {
				String ret = null;

				if (null != response) {
					InputStream in = null;

					if (HttpStatus.SC_OK == stCode) {
						try {
							String sc = null;
							String bitmap = null;
							Header[] headers = response.getHeaders("sc");

							for (Header header : headers) {
								if (null != header) {
									// Decoded twice as UTF-8, so "a%2520b" becomes "a%20b" and
									// then "a b".
									sc = URLDecoder.decode(URLDecoder.decode(header.getValue(), "UTF-8"), "UTF-8");
									Logger.debug(TAG, "decodedSc=", sc);
									break;
								}
							}

							// The image body is read only when an sc value was found, so a 200
							// response without the header returns null.
							if (null != sc) {
								in = StreamUtils.getContentStream(response.getEntity());
								bitmap = ByteCodec.encode(StreamUtils.readBytes(in), 23);

								JSONObject jsonObj = new JSONObject();
								jsonObj.put("sc", sc);
								jsonObj.put("bitmap", bitmap);
								ret = jsonObj.toString();
							}

						} catch (Exception e) {
							Logger.error(TAG, e.toString());
							
						} finally {
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
									Logger.error(TAG, e.toString());
								}
							}	
						}
					}
				}
				return ret;
			}
		}, null);
	}

	/**
	 * A 302 response with mode 2 or 3 is answered from query parameters of the Location header;
	 * any other status or mode returns the raw body. Cookies are saved afterwards only for a 200
	 * response.
	 */
	@Override
	public String getLoginInfo(final String url, final int mode) {
		Logger.debug(TAG, "doGetLoginInfo ", url);
		RequestClient requester = RequestClient.getInstance(context);
		String cookies = AccountStorage.loadCookies(context);
		Logger.debug("Cookeen", "doGetLoginInfo cookies="+ 
				(TextUtils.isEmpty(AccountStorage.getCookieHeader(context)) ? "" : "***"));
		requester.setCookies(cookies);

		return requester.execute(url, new RequestClient.ResponseHandler(){

			@Override
			public String handleResponse(HttpResponse response, int stCode) {
				Logger.debug(TAG, "stCode=", stCode, "&mode=", mode);
				String ret = null;

				if (null != response) {
					InputStream in = null;

					try {
						if (stCode == HttpStatus.SC_MOVED_TEMPORARILY && 2 == mode) {
							// code and state from the redirect location
							String location = response.getFirstHeader("Location").getValue();
							// Each find loop keeps the last match, and a missing parameter gives
							// "". Matching stops at the first character outside the class, so
							// "?code=ab12&state=x_1" yields code "ab12" and state "x_1".
							Pattern pattern = Pattern.compile("[?&]code=([0-9a-zA-Z]*)");
							Matcher matcher = null;
							matcher = pattern.matcher(location);
							String code = "";

							while(matcher.find()) {
								code = matcher.group(1);
							}

							pattern = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
							matcher = null;
							matcher = pattern.matcher(location);
							String state = "";

							while(matcher.find()) {
								state = matcher.group(1);
							}

							try {
								JSONObject jsonObj = new JSONObject();
								jsonObj.put("code", code);
								jsonObj.put("state", state);
								ret = jsonObj.toString();

							} catch (Exception e) {
								Logger.error(TAG, e.toString());
							}

						} else if (stCode == HttpStatus.SC_MOVED_TEMPORARILY && 3 == mode) {
							// token fields from the redirect location
							try {
								JSONObject jsobj = new JSONObject();
								String location = response.getFirstHeader("Location").getValue();
								// access_token may follow '?' or '#' (a fragment), while the other
								// fields need '?' or '&'. scope is always sent as an empty string.
								Pattern pattern = Pattern.compile("[?#]access_token=([0-9a-zA-Z]*)");
								Matcher matcher = null;
								matcher = pattern.matcher(location);
								String access_token = "";

								while(matcher.find()) {
									access_token = matcher.group(1);
								}
								pattern = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
								matcher = null;
								matcher = pattern.matcher(location);
								String state = "";
								while(matcher.find()) {
									state = matcher.group(1);
								}

								// expires_in stays a digit string in the JSON, for example "3600",
								// not a number.
								pattern = Pattern.compile("[?&]expires_in=([0-9]*)");
								matcher = null;
								matcher = pattern.matcher(location);
								String expires_in = "";
								while(matcher.find()) {
									expires_in = matcher.group(1);
								}

								String scope = "";

								pattern = Pattern.compile("[?&]refresh_token=([0-9a-zA-Z]*)");
								matcher = null;
								matcher = pattern.matcher(location);
								String refresh_token = "";

								while(matcher.find()) {
									refresh_token = matcher.group(1);
								}

								jsobj.put("access_token", access_token);
								jsobj.put("state", state);
								jsobj.put("expires_in", expires_in);
								jsobj.put("scope", scope);
								jsobj.put("refresh_token", refresh_token);
								ret = jsobj.toString();

							} catch (Exception e) {
								Logger.error(TAG, e.toString());
							}

						} else {
							in = StreamUtils.getContentStream(response.getEntity());
							ret = StreamUtils.readString(in);
						}

						// The two 302 branches never reach this block, so only a 200 response
						// changes the stored cookies.
						if (stCode == HttpStatus.SC_OK) {
							try {
								Logger.debug("Cookeen", "\u7f13\u5b58 cookies=start==  " + 
										(TextUtils.isEmpty(AccountStorage.getCookieHeader(context)) ? "" : "***"));
								String[] cookies = StreamUtils.getCookies(response);

								// Stored cookies are overwritten only when the response sets some,
								// so a 200 without Set-Cookie keeps the earlier session.
								if (cookies != null && cookies.length > 0) {
									AccountStorage.saveCookies(
											context,
											StreamUtils.getCookies(response));
								}

								Logger.debug("Cookeen", "\u7f13\u5b58 cookies=end===  " + 
										(TextUtils.isEmpty(AccountStorage.getCookieHeader(context)) ? "" : "***"));

							} catch (Exception e) {
								Logger.error(TAG, e.toString());
							}
						}

					} catch (Exception e) {
						Logger.error(TAG, e.toString());
						
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								Logger.error(TAG, e.toString());
							}
						}
					}
				}
				return ret;
			}
		}, null);
	}

	/**
	 * Loads stored cookies into the shared RequestClient and delegates; get reuses this with a
	 * null entity.
	 */
	@Override
	public String postForm(String url, String postEntity) {
		RequestClient requester = RequestClient.getInstance(context);
		String cookies = AccountStorage.loadCookies(context);
		requester.setCookies(cookies);
		
		return requester.request(url, postEntity);
	}
	
	
	/**
	 * 通过HttpPost和MultipartEntity把要传递的图片封装进去进行上传
	 * 
	 * @param url
	 *            请求URL
	 * @param filePath
	 *            要上传文件，需要文件的真实路径
	 * @param key
	 *            文件对应的表单字段名
	 * @return 响应内容，失败时为null
	 */
	@Override
	public String uploadFile(String url, String filePath,String key) {
		String result = null;
		HttpClientWrapper httpClient = null;
		InputStream is = null;
		
		try {
			// Uses a separate client per upload, so the timeouts and redirect setting here do not
			// touch RequestClient; it is shut down in finally even on failure.
			httpClient = HttpClientWrapper.create(null);
			
			if ((null != httpClient) && (null != httpClient.getParams())) {
				// 15 s to connect and 20 s socket read timeout.
				HttpConnectionParams.setConnectionTimeout(httpClient
						.getParams(), 15000);// 设置连接超时
				HttpConnectionParams.setSoTimeout(
						httpClient.getParams(), 20000);// 设置请求超时
				HttpClientParams.setRedirecting(httpClient.getParams(), true);
				HttpPost httpPost = new HttpPost(url);
				File file = new File(filePath);
				MultipartEntity me = new MultipartEntity() ;
				// The part is always labelled image/jpeg, whatever the file holds.
				me.addPart(key, new FileBody(file, "image/jpeg"));
				httpPost.setHeader("Charset", HTTP.UTF_8);
				// The cookie header comes directly from AccountStorage instead of going through
				// RequestClient.setCookies.
				httpPost.setHeader("Cookie", AccountStorage.getCookieHeader(context));
				httpPost.setEntity(me);
				HttpResponse response = httpClient.execute(httpPost);
				
				// For a non-200 status the body is not read and null is returned.
				if (null != response && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					is = response.getEntity().getContent();
					result = readStream(is);
				}
			}

		} catch(SSLHandshakeException e) {
			Logger.error(TAG, e.toString());
			
		} catch(IOException e) {
			Logger.error(TAG, e.toString());
			
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
			
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.error(TAG, e.toString());
				}
			}

			if (httpClient != null) {
				try{
					httpClient.shutdown();
				} catch (Throwable e) {
					Logger.error(TAG, e.toString());
				}	
			}
		}
		
		Logger.debug(TAG, "doPostHeadshotHttpResp result --> ", result, " ", url);
		return result;
		
	}
	
	/**
	 * Same as postParamsWithExtra with a null extra.
	 */
	@Override
	public String postParams(ArrayList params,
			String url) {
		return postParamsWithExtra(params, url, null);
	}

	@Override
	public String postParamsWithExtra(ArrayList params,
			String url, String extra) {
		RequestClient requester = RequestClient.getInstance(context);
		String cookies = AccountStorage.loadCookies(context);
		requester.setCookies(cookies);
		return requester.post(url, params, extra);
	}

	@Override
	public String get(String url) {
		return postForm(url, null);
	}

	/**
	 * 请求接口并解析返回结果
	 */
	
	@Override
	@Deprecated
	public String postAndCheck(ArrayList params,
			String url, String extra) {
		// isNeedLogin is true, so any non-zero error_code that has a message is shown when the
		// context is an Activity.
		String result = postParamsWithExtra(params, url, extra);
		return parseResponse(result, true);
	}
}
