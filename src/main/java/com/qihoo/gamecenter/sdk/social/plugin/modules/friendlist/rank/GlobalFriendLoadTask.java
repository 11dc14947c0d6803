package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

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

class GlobalFriendLoadTask extends AsyncTask {
	final boolean append;
	final FriendRankControl control;
	private String signature = "";
	private int errorCode = 0;
	private String errorMessage;
	private boolean parseFailed = false;

	GlobalFriendLoadTask(FriendRankControl control, boolean append) {
		this.control = control;
		this.append = append;
	}

	HttpResult requestGlobalRank() {
		this.control.globalLoading = true;
		Context context = this.control.activity;
		Intent intent = this.control.intent;
		String appId = AppIdUtil.getAppId(context, intent);
		List<PrefUtils.NameValuePair2> qparams = new ArrayList<PrefUtils.NameValuePair2>();
		PrefUtils.NameValuePair2 localNameValuePair1 = new PrefUtils.NameValuePair2("appid", appId);
		qparams.add(localNameValuePair1);
		PrefUtils.NameValuePair2 localNameValuePair2 = new PrefUtils.NameValuePair2("start", String.valueOf(this.control.globalCount));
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
		Intent intent2 = this.control.intent;
		String topnid = intent2.getStringExtra("topnid");
		if (!TextUtils.isEmpty(topnid)) {
			PrefUtils.NameValuePair2 localNameValuePair7 = new PrefUtils.NameValuePair2("topnid", topnid);
			localList.add(localNameValuePair7);
		}
		this.signature = ApiUtil.generateSignature();
		String signature = this.signature;
		String url = ApiUtil.buildSignedUrl("https://rank.service.example/10/rank/getall?", qparams, localList, localList, signature);
		Object[] arrayOfObject = new Object[1];
		StringBuilder localStringBuilder1 = new StringBuilder("loadGlobalData start = ").append(this.control.globalCount);
		String string = localStringBuilder1.toString();
		arrayOfObject[0] = string;
		Logger.log("TopFriendListActivity", arrayOfObject);
		Object[] arrayOfObject1 = new Object[1];
		StringBuilder localStringBuilder2 = new StringBuilder("loadGlobalData count = ").append(20);
		String string1 = localStringBuilder2.toString();
		arrayOfObject1[0] = string1;
		Logger.log("TopFriendListActivity", arrayOfObject1);
		Object[] arrayOfObject2 = new Object[1];
		StringBuilder localStringBuilder3 = new StringBuilder("appid = ").append(appId);
		String string2 = localStringBuilder3.toString();
		arrayOfObject2[0] = string2;
		Logger.log("TopFriendListActivity", arrayOfObject2);
		Object[] arrayOfObject3 = new Object[1];
		StringBuilder localStringBuilder4 = new StringBuilder("loadGlobalData url = ").append(url);
		String string3 = localStringBuilder4.toString();
		arrayOfObject3[0] = string3;
		Logger.log("TopFriendListActivity", arrayOfObject3);
		Activity localActivity = this.control.activity;
		String signature2 = this.signature;
		String res = HttpUtil.request(localActivity, url, signature2);
		return ApiUtil.parseResponse("TopFriendListActivity", this.control.activity, res, this.signature, url);
	}

	protected FriendListResult loadFriends(Void... paramVarArgs) {
		FriendListResult result;
		String myRankScore = "";
		String myRank = "";
		RankRequestCallback requestCallback = new RankRequestCallback(this);
		HttpResult localHttpResult = HttpClient2.request(this.control.activity, requestCallback);
		if ((localHttpResult != null) && (localHttpResult.body != null)) {
			Context localContext = this.control.activity;
			Intent localIntent = this.control.intent;
			String appid = AppIdUtil.getAppId(localContext, localIntent);

			if ((localHttpResult != null) && !TextUtils.isEmpty(localHttpResult.rawBody)) {
				try {
					Context activityContext = this.control.activity;
					String res = this.control.convertNicks(localHttpResult.rawBody);
					ResultStore.save(activityContext, res, appid);
				} catch (Exception e) {
					// failure to cache is ignored
				}

				try {
					JSONObject json = localHttpResult.json;
					int errno = json.optInt("errno", -1);
					if (errno == 0) {
						JSONObject data = json.optJSONObject("data");
						JSONArray all = data.optJSONArray("all");
						JSONObject self = data.optJSONObject("self");
						myRankScore = self.optString("score");
						myRank = self.optString("rank");
						ApiUtil.convertNickNames(this.control.activity, all, 2L);
						data.remove("data");
						data.put("data", all);
					} else {
						this.errorCode = errno;
						this.errorMessage = json.optString("errmsg", "");
					}
				} catch (Exception e) {
					Logger.logError("TopFriendListActivity", "", e);
					this.parseFailed = true;
				}
				Logger.log("TopFriendListActivity", "after nick convert: ", localHttpResult.json);
			}
			result = FriendListParser.parse(this.control.activity.getApplicationContext(), localHttpResult.getContent());

			if (result != null) {
				result.score = myRankScore;
				result.rank = myRank;
			}
		} else {
			result = null;
		}
		return result;
	}

	// 数据展示
	protected void showResult(FriendListResult result) {
		int i = 1;
		TextView localTextView;

		if (4001 == this.errorCode) {
			// 没有登录
			localTextView = (TextView) this.control.emptyView.findViewById(10000020);
			if (localTextView != null) {
				localTextView.setText("您的登录已经过期，请重新登录游戏。");
			}
			this.control.globalLoading = false;
			if(control.globalLoadingView != null)
				this.control.globalLoadingView.reset();
			this.control.globalBottomLayout.setVisibility(View.GONE);
		} else if (this.errorCode != 0) {
			
			if(control.globalLoadingView != null)
				this.control.globalLoadingView.reset();
			this.control.globalBottomLayout.setVisibility(View.GONE);
			
			this.control.globalLoadingView.showError("数据错误，请稍后重试！\nError：" + this.errorCode + "  msg: " + this.errorMessage);
			this.control.globalLoading = false;
		} else {
			if (result == null) {
				if (append) {
					boolean arg2 = true;
					this.control.updateGlobalFooter(arg2, false);
				} else {
					Context context = this.control.activity;
					boolean isNetWorkAvailable = ApiUtil.isNetworkAvailable(context);
					if (isNetWorkAvailable) {
						if (!parseFailed) {

							if(control.globalLoadingView != null)
								this.control.globalLoadingView.reset();
							this.control.globalBottomLayout.setVisibility(View.GONE);

							String str3 = "全球排行榜已清零，请稍候查看查看更新榜单～";
							ClipboardUtils.showToast(this.control.activity, str3, i, Gravity.BOTTOM);
						} else {
							Object[] arrayOfObject5 = new Object[1];
							String str = "net work inavailable return";
							arrayOfObject5[0] = str;
							Logger.log("TopFriendListActivity", arrayOfObject5);
							if(control.globalLoadingView != null)
								this.control.globalLoadingView.reset();
							this.control.globalLoadingView.showEmpty();
							this.control.globalBottomLayout.setVisibility(View.GONE);
						}
					} else {
						Object[] arrayOfObject4 = new Object[1];
						String str = "net work inavailable return";
						arrayOfObject4[0] = str;
						Logger.log("TopFriendListActivity", arrayOfObject4);
						if(control.globalLoadingView != null)
							this.control.globalLoadingView.reset();
						this.control.globalLoadingView.showEmpty();
						this.control.globalBottomLayout.setVisibility(View.GONE);
					}
				}
				control.globalLoading = false;
			} else {
				if (result.count < 20) {
					FriendRankControl local5 = this.control;
					boolean bool1 = true;
					local5.globalListEnd = ((boolean) bool1);
					FriendRankControl local6 = this.control;
					int p1 = this.control.inviteCount;
					int i2 = result.count;
					int _count = p1 + i2;
					local6.inviteCount = _count;
				}
				String rank = control.myRank;
				if (rank.equals("")) {
					String res = result.score;
					this.control.myRankState = res;
					rank = result.rank;
					this.control.myRank = rank;
					try {
						int res2 = Integer.parseInt(rank);
						int _corect = res2 + 1;
						this.control.myRank = Integer.toString(_corect);
					} catch (Throwable e) {
						Logger.logError("TopFriendListActivity", "", e);
					}
				}
				this.control.appendGlobal(result.friends);
				control.globalBottomLayout.setVisibility(View.VISIBLE);
				if ((result.friends != null) && (result.friends.size() > 0)) {
					this.control.onHideControl();
				}
				if (append) {
					boolean arg2 = false;
					this.control.updateGlobalFooter(arg2, false);
				} else {
					if(this.control.globalLoadingView != null)
						this.control.globalLoadingView.reset();
					
				}
				if (control.globalListEnd) {
					boolean arg2 = false;
					this.control.updateGlobalFooter(arg2, false);
				}
				control.globalLoading = false;
			}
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
