/*
 * Loads one page of the global ranking in the background and shows it through the shared
 * FriendRankControl. doInBackground calls loadGlobalRank, which gives a RankRequestCallback to
 * RetryingRequest so that requestGlobalRank can build the signed URL and fetch it. The response is
 * cached, its errno is checked, and it is parsed into a FriendListResult that also carries the
 * player's own score and rank. onPostExecute passes that result to showResult, which picks the
 * expired-login, error, empty or append branch from the errorCode and parseFailed fields written
 * in the background step. control.globalLoading is set true when the request is built and cleared
 * on every branch of showResult.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.rank;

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
import com.qihoo.gamecenter.sdk.social.plugin.privacy.RetryingRequest;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.storage.ResultStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GlobalFriendLoadTask extends AsyncTask {
	/**
	 * True when this task adds a further page to a list already shown; showResult then updates the
	 * footer instead of resetting the loading view.
	 */
	final boolean append;
	final FriendRankControl control;
	/**
	 * Replaced on each requestGlobalRank call; the same key goes to URL signing, HttpUtil.request
	 * and parseResponse for that call.
	 */
	private String desKey = "";
	/**
	 * Nonzero errno from the server, written on the background thread and read in showResult; 4001
	 * is treated as an expired login.
	 */
	private int errorCode = 0;
	private String errorMessage;
	/**
	 * Set when reading the JSON throws, so a null result can be told apart from a genuinely empty
	 * board.
	 */
	private boolean parseFailed = false;

	GlobalFriendLoadTask(FriendRankControl control, boolean append) {
		this.control = control;
		this.append = append;
	}

	/**
	 * Runs each time RetryingRequest calls RankRequestCallback.fetchResponse, so every attempt
	 * gets a fresh nonce and key.
	 */
	HttpResult requestGlobalRank() {
		this.control.globalLoading = true;
		Context context = this.control.activity;
		Intent intent = this.control.intent;
		String appId = AppIdUtil.getAppId(context, intent);
		List<PrefUtils.NameValuePair2> qparams = new ArrayList<PrefUtils.NameValuePair2>();
		qparams.add(new PrefUtils.NameValuePair2("appid", appId));
		// The page offset comes from control.globalCount, so paging moves forward only as that
		// count changes; page size is fixed at 20.
		qparams.add(new PrefUtils.NameValuePair2("start", String.valueOf(this.control.globalCount)));
		qparams.add(new PrefUtils.NameValuePair2("count", String.valueOf(20)));
		qparams.add(new PrefUtils.NameValuePair2("nonce", ApiUtil.generateNonce()));
		List<PrefUtils.NameValuePair2> signParams = new ArrayList<PrefUtils.NameValuePair2>();
		String token = AccessTokenStore.getAccessToken();
		signParams.add(new PrefUtils.NameValuePair2("access_token", token));
		String sdkVersion = PrefUtils.getSdkVer();
		signParams.add(new PrefUtils.NameValuePair2("sdkver", sdkVersion));
		String topnid = intent.getStringExtra("topnid");
		// topnid is signed only when the intent carries a non-empty value.
		if (!TextUtils.isEmpty(topnid)) {
			signParams.add(new PrefUtils.NameValuePair2("topnid", topnid));
		}
		this.desKey = ApiUtil.createDesKey();
		String url = ApiUtil.buildSignedUrl("https://rank.service.example/10/rank/getall?", qparams, signParams, signParams, this.desKey);
		Logger.log("TopFriendListActivity", "loadGlobalData start = ", this.control.globalCount);
		Logger.log("TopFriendListActivity", "loadGlobalData count = ", 20);
		Logger.log("TopFriendListActivity", "appid = ", appId);
		Logger.log("TopFriendListActivity", "loadGlobalData url = ", url);
		String res = HttpUtil.request(this.control.activity, url, this.desKey);
		return ApiUtil.parseResponse("TopFriendListActivity", this.control.activity, res, this.desKey, url);
	}

	/**
	 * Returns null when there is no response or no body; otherwise it caches the body, takes the
	 * player's own score and rank, and parses the list.
	 */
	protected FriendListResult loadGlobalRank(Void... paramVarArgs) {
		FriendListResult result;
		String myRankScore = "";
		String myRank = "";
		RankRequestCallback requestCallback = new RankRequestCallback(this);
		HttpResult localHttpResult = RetryingRequest.request(this.control.activity, requestCallback);
		if ((localHttpResult != null) && (localHttpResult.body != null)) {
			String appid = AppIdUtil.getAppId(this.control.activity, this.control.intent);

			// The raw body is cached after nickname conversion, before errno is inspected, so
			// error responses are cached too.
			if ((localHttpResult != null) && !TextUtils.isEmpty(localHttpResult.rawBody)) {
				try {
					String res = this.control.convertNicks(localHttpResult.rawBody);
					ResultStore.save(this.control.activity, res, appid);
				} catch (Exception e) {
					// failure to cache is ignored
				}

				try {
					JSONObject json = localHttpResult.json;
					// A missing errno defaults to -1; that lands in errorCode and showResult shows
					// the error text with "Error：-1".
					int errno = json.optInt("errno", -1);
					if (errno == 0) {
						JSONObject data = json.optJSONObject("data");
						// If "data" or "self" is absent, the dereference throws, the catch sets
						// parseFailed, and score and rank stay empty.
						JSONArray all = data.optJSONArray("all");
						JSONObject self = data.optJSONObject("self");
						myRankScore = self.optString("score");
						myRank = self.optString("rank");
						ApiUtil.convertNickNames(this.control.activity, all, 2L);
						// Replaces the "data" key inside the data object with the all array.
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
			// Parsing runs even after a nonzero errno, but showResult checks errorCode first, so
			// such a result is not shown.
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
		TextView localTextView;

		// Server errors are checked before the result, so an errno overrides any parsed rows.
		if (4001 == this.errorCode) {
			// 没有登录
			localTextView = this.control.emptyView.findViewById(10000020);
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
			// With no result, a paging request only updates the footer; a first load shows a reset
			// toast when the network is up and parsing worked, and the empty view otherwise.
			if (result == null) {
				if (append) {
					this.control.updateGlobalFooter(true, false);
				} else {
					if (ApiUtil.isNetworkAvailable(this.control.activity)) {
						if (!parseFailed) {

							if(control.globalLoadingView != null)
								this.control.globalLoadingView.reset();
							this.control.globalBottomLayout.setVisibility(View.GONE);

							ClipboardUtils.showToast(this.control.activity, "全球排行榜已清零，请稍候查看查看更新榜单～", Toast.LENGTH_LONG, Gravity.BOTTOM);
						} else {
							Logger.log("TopFriendListActivity", "net work inavailable return");
							if(control.globalLoadingView != null)
								this.control.globalLoadingView.reset();
							this.control.globalLoadingView.showEmpty();
							this.control.globalBottomLayout.setVisibility(View.GONE);
						}
					} else {
						Logger.log("TopFriendListActivity", "net work inavailable return");
						if(control.globalLoadingView != null)
							this.control.globalLoadingView.reset();
						this.control.globalLoadingView.showEmpty();
						this.control.globalBottomLayout.setVisibility(View.GONE);
					}
				}
				control.globalLoading = false;
			} else {
				// Fewer than 20 rows means the last page: 13 rows sets globalListEnd and adds 13
				// to inviteCount.
				if (result.count < 20) {
					this.control.globalListEnd = true;
					this.control.inviteCount += result.count;
				}
				// myRank is filled only on the first load, while it is still empty. The server
				// rank is shifted by one, so "4" becomes "5". If the rank is not a number, the raw
				// string assigned just before the parse is kept.
				String rank = control.myRank;
				if (rank.equals("")) {
					this.control.myRankState = result.score;
					rank = result.rank;
					this.control.myRank = rank;
					try {
						this.control.myRank = Integer.toString(Integer.parseInt(rank) + 1);
					} catch (Throwable e) {
						Logger.logError("TopFriendListActivity", "", e);
					}
				}
				this.control.appendGlobal(result.friends);
				control.globalBottomLayout.setVisibility(View.VISIBLE);
				// The control is hidden only when the page has at least one row.
				if ((result.friends != null) && (result.friends.size() > 0)) {
					this.control.onHideControl();
				}
				if (append) {
					this.control.updateGlobalFooter(false, false);
				} else {
					if(this.control.globalLoadingView != null)
						this.control.globalLoadingView.reset();
					
				}
				// Reaching the end of the list updates the footer again, even on a first load.
				if (control.globalListEnd) {
					this.control.updateGlobalFooter(false, false);
				}
				control.globalLoading = false;
			}
		}
	}

	/**
	 * Runs loadGlobalRank on the background thread.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return loadGlobalRank((Void[]) params);
	}

	/**
	 * Runs on the UI thread, so showResult may touch views.
	 */
	@Override
	protected void onPostExecute(Object result) {
		showResult((FriendListResult) result);
	}
}
