/*
 * Fetches a ranking list on a background thread and delivers the JSON string to an
 * IDispatcherCallback once the task finishes. doInBackground wraps fetchRankFriends in
 * RetryingRequest. That method builds a URL from intent extras with a fresh DES key, requests it
 * and, on a decodable reply, processes it, stores the extracted rank list and caches the full
 * result under an intent-derived key. The shared RankFriendListHelper supplies the context and
 * holds the key used both to build the URL and to decode the reply, so each attempt overwrites it.
 */
package com.qihoo.gamecenter.sdk.social.plugin.storage;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.net.HttpRequester;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.login.plugin.util.HttpResult;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils.NameValuePair2;
import com.qihoo.gamecenter.sdk.social.plugin.cache.RankCache;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.ApiUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.AppIdUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.RetryingRequest;
import com.qihoo.gamecenter.sdk.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RankFriendListTask extends AsyncTask<Void, Void, String> {

	final Intent intent;
	/**
	 * Shares context and desKey with the helper; fetchRankFriends writes desKey on every call.
	 */
	RankFriendListHelper helper;
	final IDispatcherCallback callback;

	RankFriendListTask(RankFriendListHelper helper, Intent intent, IDispatcherCallback callback) {
		this.helper = helper;
		this.intent = intent;
		this.callback = callback;
	}
	

	/**
	 * fetch_platform_friends picks the endpoint: true appends /rank/get?, while false or missing
	 * appends /rank/getapp?.
	 */
	private String fetchRankFriends(Intent intent) {
		boolean readFriends = intent.getBooleanExtra("fetch_platform_friends", false);
		

		String url = "http://rank-api.example/11";
		if(readFriends){
			url += "/rank/get?";
		}else{
			url += "/rank/getapp?";
		}

		List<NameValuePair2> listPerfs = new ArrayList<NameValuePair2>();
		List<NameValuePair2> listApiParams = new ArrayList<NameValuePair2>();

		String appid = AppIdUtil.getAppId(helper.context, intent);
		String nonce = ApiUtil.createNonce();
		String topnid = intent.getStringExtra("topnid");
		String orderby = intent.getStringExtra("orderby");
		String start = intent.getStringExtra("start");
		String count = intent.getStringExtra("count");
		String accessToken = AccessTokenStore.getAccessToken();

		listPerfs.add(new NameValuePair2("appid", appid));
		listPerfs.add(new NameValuePair2("nonce", nonce));
		listPerfs.add(new NameValuePair2("topnid", topnid));
		listPerfs.add(new NameValuePair2("start", start));
		listPerfs.add(new NameValuePair2("count", count));
		
		// A count under 20 or a non-numeric count (the parse fails and it stays 0) returns a 400
		// error before any request; an absent or empty count skips the check. For example, "10"
		// and "abc" fail and "25" passes.
		if(!TextUtils.isEmpty(count)){
			int countInt = 0;
			try{
				countInt = Integer.parseInt(count);
			}catch (Exception e) {
			}
			if(countInt < 20){
				return ApiUtil.buildErrorResult(400, "params count data is too small");
			}
		}
		

		// Any orderby other than "0", including none, sends desc; "0" sends an empty value.
		if(TextUtils.isEmpty(orderby) || !"0".equals(orderby)){
			listPerfs.add(new NameValuePair2("orderby", "desc"));
		}else{
			listPerfs.add(new NameValuePair2("orderby", ""));
		}

		listApiParams.add(new NameValuePair2("access_token",  accessToken));
		String sdkver = PrefUtils.getSdkVersion();
		listApiParams.add(new NameValuePair2("sdkver",  sdkver));

		// A new key for each attempt, stored on the helper so the same key decodes this response.
		helper.desKey = ApiUtil.createDesKey();
		url = ApiUtil.buildUrl(url, listPerfs,
				listApiParams, listApiParams, helper.desKey);

		String result = HttpRequester.get(helper.context, url, helper.desKey);
		Logger.debug("Plugin.GetRankFriendListTask", "appid=" + appid);
		Logger.debug("Plugin.GetRankFriendListTask", "nonce=" + nonce);
		Logger.debug("Plugin.GetRankFriendListTask", "topnid=" + topnid);
		Logger.debug("Plugin.GetRankFriendListTask", "start=" + start);
		Logger.debug("Plugin.GetRankFriendListTask", "count=" + count);
		Logger.debug("Plugin.GetRankFriendListTask", "access_token=***");
		Logger.debug("Plugin.GetRankFriendListTask", "orderby=" + orderby);
		Logger.debug("Plugin.GetRankFriendListTask", "DesKey=***");
		Logger.debug("Plugin.GetRankFriendListTask", "sdkver = ", sdkver);
		Logger.debug("Plugin.GetRankFriendListTask", "url=" + url);
		Logger.debug("Plugin.GetRankFriendListTask", "result=" + result);
		
		// A null result or null payload skips processing and caching, and the raw result string is
		// returned as is, possibly empty or null.
		HttpResult httpResult = ApiUtil.parseHttpResult("Plugin.GetRankFriendListTask", helper.context, result, helper.desKey, url);
		if(httpResult != null && null != httpResult.payload){
			RankFriendListHelper.processResponse(helper.context, httpResult.payload);
			// From here on, result is the decoded content, which is what gets stored, cached and
			// returned.
			result = httpResult.getContent();
			
			// Store failures are ignored so they do not block caching or delivery.
			try {
				ResultStore.save(helper.context, helper.extractRankList(result), appid);
			} catch (Exception e) {
			}
			
			cacheRankList(helper.context, intent, result);
		}
		
		return result;
	}
	
	/**
	 * Caches only for a logged-in user and only responses with errno 0, replacing the entry under
	 * the intent's key; unparsable JSON is logged and not cached.
	 */
	private void cacheRankList(Context context, Intent intent, String result) {
		if(!AccessTokenStore.isLoggedIn()){
			return;
		}
		
		String key = RankFriendListHelper.RankKeyResolver.getCacheKey(intent);
		if(!TextUtils.isEmpty(result)){
			try {
				JSONObject resultObj = new JSONObject(result);
				if(resultObj.optInt("errno", -1) == 0){
					RankCache.clear(context, key);
					RankCache.save(context, key, result);
				}
				
			} catch (JSONException e) {
				Logger.error("Plugin.GetRankFriendListTask",  "GetRankListTask setCache error is "+e.getLocalizedMessage());
				Logger.error("Plugin.GetRankFriendListTask", "", e);
			}
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return requestRank(params);
	}
	
	/**
	 * RetryingRequest decides how often the supplier is called; each call rebuilds the URL and key
	 * from the same intent.
	 */
	protected String requestRank(Void... p) {
		return RetryingRequest.execute(helper.context, new RetryingRequest.RequestSupplier() {
			@Override
			public String get() {
				return fetchRankFriends(intent);
			}
		});
	}

	/**
	 * AsyncTask runs this on the main thread, so the callback is invoked there.
	 */
	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	/**
	 * With no callback the result is dropped; an empty or null result is replaced with a 400 error
	 * JSON, so the callback always receives a non-empty string.
	 */
	protected void deliverResult(String result) {
		if (callback != null) {
			if (TextUtils.isEmpty(result)) {
				Logger.debug("Plugin.GetRankFriendListTask", "GetRankFriendListTask result is "+result);
				String errorMsg = ApiUtil.buildErrorResult(400, "http request exception");
				callback.onFinished(errorMsg);
			} else {
				Logger.debug("Plugin.GetRankFriendListTask", "GetRankFriendListTask result is "+result);
				callback.onFinished(result);
			}
		}
	}
}
