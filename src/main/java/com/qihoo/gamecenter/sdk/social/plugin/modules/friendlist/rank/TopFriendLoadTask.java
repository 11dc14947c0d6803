/*
 * Loads one page of the friend ranking in the background and shows it through FriendRankControl,
 * mirroring the global task. The fetch_platform_friends intent extra chooses the endpoint.
 * control.friendLoading is set at the start of the background step and cleared on every showResult
 * branch. After a successful errno, the body is rewritten from the edited JSON so the parser sees
 * converted nicknames. The server's countdown string is carried to control.countdownText.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.rank;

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

class TopFriendLoadTask extends AsyncTask {
	final FriendRankControl control;
	/**
	 * Chooses, in showResult, between a footer update for a further page and a loading-view reset
	 * for a first load.
	 */
	final boolean append;
	/**
	 * Replaced on each request attempt and shared by signing, the request and response parsing.
	 */
	private String desKey = "";
	/**
	 * Nonzero errno from the server; 4001 means an expired login.
	 */
	private int errorCode = 0;
	private String errorMessage;
	/**
	 * Marks a JSON read failure so that a null result is not reported as an emptied board.
	 */
	private boolean parseFailed = false;

	TopFriendLoadTask(FriendRankControl control, boolean append) {
		this.control = control;
		this.append = append;
	}

	HttpResult requestTopFriends() {
		// The extra defaults to false, which selects the getapp endpoint; true selects the get
		// endpoint.
		boolean fetchPlatformFriends = this.control.intent.getBooleanExtra("fetch_platform_friends", false);
		String baseUrl = fetchPlatformFriends ? "https://rank.service.example/10/rank/get?" : "https://rank.service.example/10/rank/getapp?";
		String appId = AppIdUtil.getAppId(this.control.activity, this.control.intent);
		List<PrefUtils.NameValuePair2> qparams = new ArrayList<PrefUtils.NameValuePair2>();
		qparams.add(new PrefUtils.NameValuePair2("appid", appId));
		// The offset is control.friendCount, with a fixed page size of 20.
		qparams.add(new PrefUtils.NameValuePair2("start", String.valueOf(this.control.friendCount)));
		qparams.add(new PrefUtils.NameValuePair2("count", String.valueOf(20)));
		qparams.add(new PrefUtils.NameValuePair2("nonce", ApiUtil.generateNonce()));
		List<PrefUtils.NameValuePair2> signParams = new ArrayList<PrefUtils.NameValuePair2>();
		String token = AccessTokenStore.getAccessToken();
		signParams.add(new PrefUtils.NameValuePair2("access_token", token));
		String sdkVersion = PrefUtils.getSdkVer();
		signParams.add(new PrefUtils.NameValuePair2("sdkver", sdkVersion));
		String topnid = this.control.intent.getStringExtra("topnid");
		if (!TextUtils.isEmpty(topnid)) {
			signParams.add(new PrefUtils.NameValuePair2("topnid", topnid));
		}
		this.desKey = ApiUtil.createDesKey();
		String url = ApiUtil.buildSignedUrl(baseUrl, qparams, signParams, signParams, this.desKey);
		Logger.log("TopFriendListActivity", "loadData start = ", this.control.friendCount);
		Logger.log("TopFriendListActivity", "loadData count = ", 20);
		Logger.log("TopFriendListActivity", "appid = ", appId);
		Logger.log("TopFriendListActivity", "topnid = ", topnid);
		Logger.log("TopFriendListActivity", "loadData url = ", url);
		String res = HttpUtil.request(this.control.activity, url, this.desKey);
		return ApiUtil.parseResponse("TopFriendListActivity", this.control.activity, res, this.desKey, url);
	}

	/**
	 * Returns null early when there is no response or the body is empty; showResult then takes its
	 * null branch.
	 */
	protected FriendListResult loadFriends(Void... paramVarArgs) {
		FriendListResult result = null;
		// This flag is set on the background thread, at the start of this method.
		this.control.friendLoading = true;
		TopFriendLoadTaskCallback requestCallback = new TopFriendLoadTaskCallback(this);
		HttpResult localHttpResult = RetryingRequest.request(this.control.activity, requestCallback);
		String countDownStr = "";
		if (localHttpResult == null || TextUtils.isEmpty(localHttpResult.body)) {
			return result;
		}

		// With no parsed JSON, caching and the errno check are skipped, errorCode stays 0, and the
		// raw body is still parsed.
		if ((localHttpResult != null) && (localHttpResult.json != null)) {
			Logger.log("TopFriendListActivity", "loadData res: " + localHttpResult.body);
			try {
				String appId = AppIdUtil.getAppId(this.control.activity, this.control.intent);
				ResultStore.save(this.control.activity, this.control.convertNicks(localHttpResult.body), appId);
			} catch (Exception e) {
				// failure to cache is ignored
			}
			try {
				JSONObject json = localHttpResult.json;
				// A missing errno becomes -1 and is shown as an error.
				int errno = json.optInt("errno", -1);
				if (errno == 0) {
					JSONObject data = json.optJSONObject("data");
					countDownStr = data.optString("countdown");
					JSONArray all = data.optJSONArray("all");
					ApiUtil.convertNickNames(this.control.activity, all, 2L);
					data.remove("data");
					data.put("data", all);
					// The body is rewritten only on success, so the parse below uses the converted
					// nicknames; on error it keeps the server text.
					localHttpResult.body = json.toString();
				} else {
					this.errorCode = errno;
					this.errorMessage = json.optString("errmsg", "");
				}
			} catch (Exception e) {
				Logger.logError("TopFriendListActivity", "", e);
				this.parseFailed = true;
			}
			Logger.log("TopFriendListActivity", "after nick convert: " + localHttpResult.body);
		}
		// Parsing also runs after an error, but showResult checks errorCode before it looks at the
		// result.
		result = FriendListParser.parse(this.control.activity.getApplicationContext(), localHttpResult.body);

		if (result != null) {
			result.countdown = countDownStr;
		}
		return result;

	}

	/**
	 * Renders the outcome in order: expired login, other server error, null result, then appending
	 * rows.
	 */
	protected void showResult(FriendListResult result) {
		TextView localTextView;

		// Unlike the global task, this branch also makes emptyView visible.
		if (4001 == this.errorCode) {
			// 没有登录
			localTextView = this.control.emptyView.findViewById(10000020);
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
				
				// A reachable network with parsing intact means the server sent no list, so the
				// empty view and a reset toast are shown.
				if (ApiUtil.isNetworkAvailable(this.control.activity)) {
					if (!parseFailed) {
						if(this.control.friendLoadingView != null){
							this.control.friendLoadingView.reset();
						}
						this.control.friendBottomLayout.setVisibility(View.GONE);
						
						this.control.friendLoadingView.showEmpty();
						String message = "好友排行榜已清零，请稍候查看查看更新榜单～";
						
						
						ClipboardUtils.showToast(this.control.activity, message, Toast.LENGTH_LONG, Gravity.BOTTOM);
						

					} else {
						Logger.log("TopFriendListActivity", "net work inavailable return");
						if(this.control.friendLoadingView != null){
							this.control.friendLoadingView.reset();
						}
						this.control.friendLoadingView.showEmpty();
						this.control.friendBottomLayout.setVisibility(View.GONE);
					}
				} else {
					Logger.log("TopFriendListActivity", "net work inavailable return");
					if(this.control.friendLoadingView != null){
						this.control.friendLoadingView.reset();
					}
					this.control.friendLoadingView.showEmpty();
					this.control.friendBottomLayout.setVisibility(View.GONE);
					
				}
			}
			this.control.friendLoading = false;
		} else {
			// A short page (for example, 7 rows) marks the friend list as ended; inviteCount is
			// not changed here.
			if (result.count < 20) {
				this.control.friendListEnd = true;
			}
			// The countdown is stored as sent, which may be empty when the server gave none.
			this.control.countdownText = result.countdown;
			this.control.appendFriends(result.friends);
			this.control.friendBottomLayout.setVisibility(View.VISIBLE);
			if ((result.friends != null) && (result.friends.size() > 0)) {
				this.control.onHideControl();
			}

			if (append) {
				this.control.updateFriendFooter(false, false);
			} else {
				if(this.control.friendLoadingView != null)
					this.control.friendLoadingView.reset();
			}

			// At list end the footer is refreshed again, including on a first load.
			if (control.friendListEnd) {
				this.control.updateFriendFooter(false, false);
			}
			control.friendLoading = false;
		}
	}

	/**
	 * Runs loadFriends on the background thread.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return loadFriends((Void[]) params);
	}

	/**
	 * Runs on the UI thread, where showResult updates views.
	 */
	@Override
	protected void onPostExecute(Object result) {
		showResult((FriendListResult) result);
	}
}
