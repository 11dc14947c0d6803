package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.util.ClipboardUtils;
import com.qihoo.gamecenter.sdk.login.plugin.net.HttpUtil;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.login.plugin.util.HttpResult;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.FriendListParser;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.FriendListResult;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.ApiUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.AppIdUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.HttpClient2;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.storage.ResultStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class TopFriendLoadTask extends AsyncTask {
	final FriendRankControl control;
	final boolean append;
	private String signature = "";
	private int errorCode = 0;
	private String errorMessage;
	private boolean parseFailed = false;

	TopFriendLoadTask(FriendRankControl control, boolean append) {
		this.control = control;
		this.append = append;
	}

	HttpResult requestTopFriends() {
		boolean fetchPlatformFriends = this.control.intent.getBooleanExtra("fetch_platform_friends", false);
		String str = fetchPlatformFriends ? "https://rank.service.example/10/rank/get?" : "https://rank.service.example/10/rank/getapp?";
		Context localContext = this.control.activity;
		Intent localIntent = this.control.intent;
		String appId = AppIdUtil.getAppId(localContext, localIntent);
		List<PrefUtils.NameValuePair2> qparams = new ArrayList<PrefUtils.NameValuePair2>();
		PrefUtils.NameValuePair2 localNameValuePair1 = new PrefUtils.NameValuePair2("appid", appId);
		qparams.add(localNameValuePair1);
		PrefUtils.NameValuePair2 localNameValuePair2 = new PrefUtils.NameValuePair2("start", String.valueOf(this.control.friendCount));
		qparams.add(localNameValuePair2);
		PrefUtils.NameValuePair2 localNameValuePair3 = new PrefUtils.NameValuePair2("count", String.valueOf(20));
		qparams.add(localNameValuePair3);
		PrefUtils.NameValuePair2 localNameValuePair4 = new PrefUtils.NameValuePair2("nonce", ApiUtil.generateNonce());
		qparams.add(localNameValuePair4);
		List<PrefUtils.NameValuePair2> localList = new ArrayList<PrefUtils.NameValuePair2>();
		String token = AccessTokenStore.getAccessToken();
		PrefUtils.NameValuePair2 localNameValuePair5 = new PrefUtils.NameValuePair2("access_token", token);
		localList.add(localNameValuePair5);
		String sdkVersion = PrefUtils.getSdkVer();
		PrefUtils.NameValuePair2 localNameValuePair6 = new PrefUtils.NameValuePair2("sdkver", sdkVersion);
		localList.add(localNameValuePair6);
		Intent localIntent2 = this.control.intent;
		String topnid = localIntent2.getStringExtra("topnid");
		if (!TextUtils.isEmpty(topnid)) {
			PrefUtils.NameValuePair2 localNameValuePair7 = new PrefUtils.NameValuePair2("topnid", topnid);
			localList.add(localNameValuePair7);
		}
		this.signature = ApiUtil.generateSignature();
		String signature = this.signature;
		String url = ApiUtil.buildSignedUrl(str, qparams, localList, localList, signature);
		Logger.log("TopFriendListActivity", "loadData start = ", this.control.friendCount);
		Logger.log("TopFriendListActivity", "loadData count = ", Integer.valueOf(20));
		Logger.log("TopFriendListActivity", "appid = ", appId);
		Logger.log("TopFriendListActivity", "topnid = ", topnid);
		Object[] arrayOfObject = new Object[1];
		StringBuilder localStringBuilder1 = new StringBuilder("loadData url = ").append(url);
		String urlStr = localStringBuilder1.toString();
		arrayOfObject[0] = urlStr;
		Logger.log("TopFriendListActivity", arrayOfObject);
		Activity localActivity = this.control.activity;
		String signature2 = this.signature;
		String res = HttpUtil.request(localActivity, url, signature2);
		return ApiUtil.parseResponse("TopFriendListActivity", this.control.activity, res, this.signature, url);
	}

	protected FriendListResult loadFriends(Void... paramVarArgs) {
		FriendListResult result = null;
		this.control.friendLoading = true;
		TopFriendLoadTaskCallback requestCallback = new TopFriendLoadTaskCallback(this);
		HttpResult localHttpResult = HttpClient2.request(this.control.activity, requestCallback);
		String countDownStr = "";
		if (localHttpResult == null || TextUtils.isEmpty(localHttpResult.body)) {
			return result;
		}

		if ((localHttpResult != null) && (localHttpResult.json != null)) {
			Object[] arrayOfObject = new Object[1];
			arrayOfObject[0] = "loadData res: " + localHttpResult.body;
			Logger.log("TopFriendListActivity", arrayOfObject);
			try {
				String appId = AppIdUtil.getAppId(this.control.activity, this.control.intent);
				ResultStore.save(this.control.activity, this.control.convertNicks(localHttpResult.body), appId);
			} catch (Exception e) {
				// failure to cache is ignored
			}
			try {
				JSONObject json = localHttpResult.json;
				int errno = json.optInt("errno", -1);
				if (errno == 0) {
					JSONObject data = json.optJSONObject("data");
					countDownStr = data.optString("countdown");
					JSONArray all = data.optJSONArray("all");
					ApiUtil.convertNickNames(this.control.activity, all, 2L);
					data.remove("data");
					data.put("data", all);
					localHttpResult.body = json.toString();
				} else {
					this.errorCode = errno;
					this.errorMessage = json.optString("errmsg", "");
				}
			} catch (Exception e) {
				Logger.logError("TopFriendListActivity", "", e);
				this.parseFailed = true;
			}
			Object[] arrayOfObject2 = new Object[1];
			arrayOfObject2[0] = "after nick convert: " + localHttpResult.body;
			Logger.log("TopFriendListActivity", arrayOfObject2);
		}
		result = FriendListParser.parse(this.control.activity.getApplicationContext(), localHttpResult.body);

		if (result != null) {
			result.countdown = countDownStr;
		}
		return result;

	}

	protected void showResult(FriendListResult result) {
		int i = 1;
		TextView localTextView;

		if (4001 == this.errorCode) {
			// 没有登录
			localTextView = (TextView) this.control.emptyView.findViewById(10000020);
			if (localTextView != null) {
				localTextView.setText("您的登录已经过期，请重新登录游戏。");
			}
			if(this.control.friendLoadingView != null)
				this.control.friendLoadingView.reset();
			this.control.emptyView.setVisibility(View.VISIBLE);
			this.control.friendBottomLayout.setVisibility(View.GONE);
			this.control.friendLoading = false;
		
		} else if (this.errorCode != 0) {
			
			if(this.control.friendLoadingView != null)
				this.control.friendLoadingView.reset();
			this.control.friendBottomLayout.setVisibility(View.GONE);
			
			this.control.friendLoadingView.showError("数据错误，请稍后重试！\n" + "Error：" + this.errorCode + "  msg: " + this.errorMessage);
			this.control.friendLoading = false;
		} else if (result == null) {
			if (this.append) {
				this.control.updateFriendFooter(true, false);
			} else {
				
				Context context = this.control.activity;
				boolean isNetworkAvailable = ApiUtil.isNetworkAvailable(context);
				if (isNetworkAvailable) {
					if (!parseFailed) {
						if(this.control.friendLoadingView != null){
							this.control.friendLoadingView.reset();
						}
						this.control.friendBottomLayout.setVisibility(View.GONE);
						
						this.control.friendLoadingView.showEmpty();
						String message = "好友排行榜已清零，请稍候查看查看更新榜单～";
						
						i = Toast.LENGTH_LONG;
						
						ClipboardUtils.showToast(this.control.activity, message, i, Gravity.BOTTOM);
						

					} else {
						Object[] arrayOfObject3 = { "net work inavailable return" };
						Logger.log("TopFriendListActivity", arrayOfObject3);
						if(this.control.friendLoadingView != null){
							this.control.friendLoadingView.reset();
						}
						this.control.friendLoadingView.showEmpty();
						this.control.friendBottomLayout.setVisibility(View.GONE);
					}
				} else {
					Object[] arrayOfObject4 = { "net work inavailable return" };
					Logger.log("TopFriendListActivity", arrayOfObject4);
					if(this.control.friendLoadingView != null){
						this.control.friendLoadingView.reset();
					}
					this.control.friendLoadingView.showEmpty();
					this.control.friendBottomLayout.setVisibility(View.GONE);
					
				}
			}
			this.control.friendLoading = false;
		} else {
			if (result.count < 20) {
				this.control.friendListEnd = true;
			}
			this.control.countdownText = result.countdown;
			this.control.appendFriends(result.friends);
			this.control.friendBottomLayout.setVisibility(View.VISIBLE);
			if ((result.friends != null) && (result.friends.size() > 0)) {
				this.control.onHideControl();
			}

			if (append) {
				boolean arg2 = false;
				this.control.updateFriendFooter(arg2, false);
			} else {
				if(this.control.friendLoadingView != null)
					this.control.friendLoadingView.reset();
			}

			if (control.friendListEnd) {
				boolean arg2 = false;
				this.control.updateFriendFooter(arg2, false);
			}
			control.friendLoading = false;
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadFriends((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((FriendListResult) result);
	}
}
