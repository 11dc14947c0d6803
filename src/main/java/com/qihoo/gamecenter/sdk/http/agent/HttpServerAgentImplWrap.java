/*
 * Static helpers that call through the shared HttpServerAgentImpl and normalize the JSON reply
 * with checkResult. fetchResult and fetchPostResult use postForm and return only the "content"
 * part. fetchLoginInfo uses getLoginInfo and returns the whole JSON, which may be rewritten.
 */
package com.qihoo.gamecenter.sdk.http.agent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.HttpServerAgent;
import com.qihoo.gamecenter.sdk.common.util.ClipboardUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.LogUtil;

import org.json.JSONObject;

public class HttpServerAgentImplWrap {
	public static String fetchResult(Context context, String url) {
		return fetchPostResult(context, url, null);
	}
	
	public static String fetchLoginInfo(Context context, String url, int mode) {
		HttpServerAgent agent = HttpServerAgentImpl.getInstance(context);
		String result = agent.getLoginInfo(url, mode);
		return checkResult(context, url, result, false);
	}
	
	public static String fetchPostResult(Context context, String url,
			String postEntity) {
		HttpServerAgent agent = HttpServerAgentImpl.getInstance(context);
		String result = agent.postForm(url, postEntity);
		return checkResult(context, url, result, true);		
	}
	
	/**
	 * Requires an integer error_code. If parsing or that lookup throws, res is returned unchanged;
	 * this is how the mode 2 and 3 JSON from getLoginInfo, which has no error_code, passes
	 * through, and a null res gives null. Otherwise "content" is returned as a string, or the full
	 * JSON when extractContent is false.
	 */
	private static  String checkResult(final Context context, String url, String res, boolean extractContent) {
		LogUtil.debug("Login.HttpServerAgentImplWrap", "checkRes Entry! url = ", url, " res = ", res);
		String content = "";
		String result = res;
		JSONObject obj = null;
		int errorCode = -1;

		try {
			obj = new JSONObject(res);
			errorCode = obj.getInt("error_code");
			final String errorMsg = obj.optString("error_msg", "");
			content = obj.optString("content", "");
			if(TextUtils.isEmpty(content)){
				// The Handler is created inside the UI-thread runnable, so it binds to that
				// thread's looper. The message is shown 500 ms later.
				if ((5 == errorCode) && context != null && context instanceof Activity) {
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new Handler().postDelayed(new Runnable() {								
								@Override
								public void run() {
									ClipboardUtils.showMessage(context, errorMsg);								
								}
							}, 500);	
						}
					});
				}
				
				if (0 != errorCode) {
					// 将错误码转换为负数errno并包装进content
					try {
						JSONObject data = new JSONObject();
		                // Codes 2 to 6 map to their negatives, and any other non-zero code maps to
		                // -1. For example, error_code 4 with error_msg "x" gives content
		                // {"errno":-4,"errmsg":"x"}, which is also written back into the full
		                // JSON.
		                int errno = -1;
		                if (2 == errorCode) {
		                    errno = -2;
		                } else if (3 == errorCode) {
		                    errno = -3;
		                } else if (4 == errorCode) {
		                    errno = -4;
		                } else if (6 == errorCode) {
		                    errno = -6;
		                } else if (5 == errorCode) {
							errno = -5;
						}
		                data.put("errno", errno);
		                data.put("errmsg", errorMsg);
						content = data.toString();
						obj.put("content", data);
						result = obj.toString();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
			
			if (!extractContent) {
				content = result;
			}
		} catch(Throwable e) {
			content = res;
		}
		
		LogUtil.debug("Login.HttpServerAgentImplWrap", "final res = ", content);
		return content;
	}
}
