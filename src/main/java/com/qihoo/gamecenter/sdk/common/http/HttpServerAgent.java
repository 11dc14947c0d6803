package com.qihoo.gamecenter.sdk.common.http;

import java.util.ArrayList;

/**
 * 账号服务器的 HTTP 访问接口
 */
public interface HttpServerAgent {

	String fetchCaptcha(String url);

	String getLoginInfo(String url, int mode);

	String postForm(String url, String postEntity);

	String uploadFile(String url, String filePath, String key);

	String postParams(ArrayList params, String url);

	String postParamsWithExtra(ArrayList params, String url, String extra);

	String get(String url);

	String postAndCheck(ArrayList params, String url, String extra);
}
