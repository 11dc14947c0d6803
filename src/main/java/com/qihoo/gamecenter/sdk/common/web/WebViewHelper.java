package com.qihoo.gamecenter.sdk.common.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在 SDK 内的 WebView 中打开网页，链接不跳出到浏览器
 */
public class WebViewHelper {

	public static void loadUrl(WebView webView, String url) {
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
