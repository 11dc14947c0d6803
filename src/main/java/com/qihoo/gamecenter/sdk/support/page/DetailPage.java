package com.qihoo.gamecenter.sdk.support.page;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qihoo.gamecenter.sdk.common.ActivityCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.common.SdkContext;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.web.WebViewHelper;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;
import com.qihoo.gamecenter.sdk.support.config.SupportConfig;

/**
 * 在 SDK 界面中显示网页：Intent 的 page_url，没有时为本页的地址（DetailPage 本身为论坛）。
 * 返回键先在网页内后退；关闭时把 {"errno":0} 交回调用方
 */
public class DetailPage implements LoginModule.LoginListener {

	protected static final String SITE = "https://mgame.example/page/";

	private final String path;

	public DetailPage() {
		this(null);
	}

	protected DetailPage(String path) {
		this.path = path;
	}

	protected String getUrl(Activity activity, Intent intent) {
		String url = intent.getStringExtra("page_url");
		if (!TextUtils.isEmpty(url)) {
			return url;
		}
		if (path != null) {
			return SITE + path + "?appid=" + DeviceInfo.getAppId(activity);
		}
		url = SupportConfig.getBbsUrl(activity);
		return !TextUtils.isEmpty(url) ? url
				: "https://mgame.example/internal/mobile_go?type=forum&app_key=" + DeviceInfo.getAppId(activity);
	}

	@Override
	public void run(SdkContext context, Intent intent) {
		final Activity activity = (Activity) context;
		final WebView webView = new WebView(activity);
		WebViewHelper.loadUrl(webView, getUrl(activity, intent));
		activity.setContentView(webView);
		((ActivityCallback) activity).setActivityControl(new ActivityControlBase(context) {
			@Override
			public void onBackPressedControl() {
				if (webView.canGoBack()) {
					webView.goBack();
					return;
				}
				((ActivityCallback) activity).execCallback("{\"errno\":0,\"errmsg\":\"closed\"}");
				activity.finish();
			}
		});
	}
}
