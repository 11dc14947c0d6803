/*
 * Routes numbered function requests to the handler that serves them. execute2 runs actions that
 * report back through a callback, and startOutSDK opens a page in the given Activity. Both first
 * check the environment. Codes with bit 0x100 set then go to the login dispatcher and codes with
 * bit 0x400 set go to the pay dispatcher; any other code picks a handler from a switch on its
 * exact value. Static fields remember the last page request, so startOutSDK can drop a repeat of
 * it while the earlier Activity is still open in the same orientation.
 */
package com.qihoo.gamecenter.sdk.social.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.Dispatcher;
import com.qihoo.gamecenter.sdk.common.ErrorFormat;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.common.SdkContext;
import com.qihoo.gamecenter.sdk.common.env.EnvironmentChecker;
import com.qihoo.gamecenter.sdk.common.account.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.login.plugin.LoginDispatcher;
import com.qihoo.gamecenter.sdk.login.plugin.layer.LoginLayer;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.pay.modules.PayPage;
import com.qihoo.gamecenter.sdk.pay.modules.PayResultPage;
import com.qihoo.gamecenter.sdk.pay.modules.action.PayAction;
import com.qihoo.gamecenter.sdk.social.plugin.modules.SocialModulePage;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.FriendListQuery;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend.InviteFriendPage;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend.record.InviteRecordPage;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.rank.RankPage;
import com.qihoo.gamecenter.sdk.social.plugin.initializer.PluginStarter;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.SocialConfig;
import com.qihoo.gamecenter.sdk.social.plugin.storage.ContactsHelper;
import com.qihoo.gamecenter.sdk.social.plugin.storage.FriendInviter;
import com.qihoo.gamecenter.sdk.social.plugin.storage.FriendListHelper;
import com.qihoo.gamecenter.sdk.social.plugin.storage.FriendSearchHelper;
import com.qihoo.gamecenter.sdk.social.plugin.storage.PendingHelper;
import com.qihoo.gamecenter.sdk.social.plugin.storage.PhoneFriendHelper;
import com.qihoo.gamecenter.sdk.social.plugin.storage.PhoneRequestHelper;
import com.qihoo.gamecenter.sdk.social.plugin.storage.RankFriendListHelper;
import com.qihoo.gamecenter.sdk.social.plugin.storage.ResultStore;
import com.qihoo.gamecenter.sdk.social.plugin.storage.SocialInfoHelper;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.BulletinDetail;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.BulletinPage;
import com.qihoo.gamecenter.sdk.support.gameunionplugin.GameUnionPage;
import com.qihoo.gamecenter.sdk.support.gift.GiftPage;
import com.qihoo.gamecenter.sdk.support.goldstore.confirmaddress.ConfirmAddressPage;
import com.qihoo.gamecenter.sdk.support.goldstore.earngold.EarnGoldPage;
import com.qihoo.gamecenter.sdk.support.goldstore.exchangebox.ExchangeBoxPage;
import com.qihoo.gamecenter.sdk.support.goldstore.exchangelog.ExchangeLogPage;
import com.qihoo.gamecenter.sdk.support.goldstore.giftdetail.GiftDetailPage;
import com.qihoo.gamecenter.sdk.support.goldstore.homepage.HomePage;
import com.qihoo.gamecenter.sdk.support.page.BoardPage;
import com.qihoo.gamecenter.sdk.support.page.DetailPage;
import com.qihoo.gamecenter.sdk.support.page.MessagePage;
import com.qihoo.gamecenter.sdk.support.page.PageAction;
import com.qihoo.gamecenter.sdk.support.page.ProfilePage;
import com.qihoo.gamecenter.sdk.support.page.QuitPage;
import com.qihoo.gamecenter.sdk.support.share3rd.ShareAction;
import com.qihoo.gamecenter.sdk.support.share3rd.ShareDialog;
import com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo.SinaWeiboHelper;
import com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo.WeiboBindPage;
import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessageManager;
import com.qihoo.gamecenter.sdk.support.url.PageUrlHelper;
import com.qihoo.gamecenter.sdk.suspend.cardpackge.CardPackagePage;
import com.qihoo.gamecenter.sdk.suspend.floatguid.FloatGuidePage;
import com.qihoo.gamecenter.sdk.suspend.personal.PersonalPage;
import com.qihoo.gamecenter.sdk.suspend.setting.SettingPage;

import java.lang.ref.WeakReference;

public class SocialDispatcher implements Dispatcher {

	/**
	 * Static, so it is shared by every instance. It is weak so that a finished Activity can still
	 * be collected, and it starts empty so that the first page request is never taken as a
	 * duplicate.
	 */
	private static WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
	/**
	 * Set by the pay branch and by every page request that passes the duplicate check. Together
	 * with activityRef and lastOrientation it decides what counts as a repeat.
	 */
	private static int lastFunctionCode = 0;
	/**
	 * Because orientation is part of the duplicate test, the same code requested again after a
	 * rotation opens a new page instead of being dropped.
	 */
	private static int lastOrientation = Configuration.ORIENTATION_LANDSCAPE;
	private Dispatcher loginDispatcher = null;
	/**
	 * Stays null unless SocialConfig.payEnabled is set. In that case codes with bit 0x400 are not
	 * diverted and fall through to the local switches, where unmatched codes are only logged.
	 */
	private Dispatcher payDispatcher = null;

	public SocialDispatcher() {
		loginDispatcher = new LoginDispatcher();
		if (SocialConfig.payEnabled) {
			payDispatcher = PluginStarter.startPayPlugin();
		}
	}

	/**
	 * Only non-null callbacks that are not already a CallbackWrapper get wrapped, so a callback
	 * passed through twice is not wrapped twice. A null callback comes back as null.
	 */
	private IDispatcherCallback wrapCallback(Object ctx, Intent param, int functionCode, IDispatcherCallback callback) {
		return (callback != null && !(callback instanceof CallbackWrapper)) ? new CallbackWrapper(ctx, param, functionCode, callback)
				: callback;
	}

	/**
	 * Login pages take their callback by id from the "callback_id" extra, not as an argument. The
	 * registered callback is looked up, its wrapped form is registered, and the new id is written
	 * back into param. If nothing is registered under the id (0 when the extra is absent), param
	 * is left unchanged.
	 */
	private void hookLoginCallback(Object ctx, Intent param, int functionCode) {
		Logger.log("DispatcherSocial", "hookCallback4LoginModule Entry!");
		long orgcid = param.getLongExtra("callback_id", 0L);
		IDispatcherCallback origCallback = CallbackRegistry.get(orgcid);
		if (origCallback != null) {
			long cid = CallbackRegistry.register(wrapCallback(ctx, param, functionCode, origCallback));
			param.putExtra("callback_id", cid);
			Logger.log("DispatcherSocial", "orgid = ", orgcid, "newid = ", cid);
		}
	}

	@Override
	public void execute2(Context ctx, int functionCode, Intent param, IDispatcherCallback callback) {
		Logger.log("DispatcherSocial", "execute() called, functionCode is ", functionCode);
		Logger.log("DispatcherSocial", "execute() called, param is ", param.getExtras());
		// Returns without calling the callback at all.
		if (!EnvironmentChecker.isValid(ctx))
			return;
		boolean isInSdk = param != null && param.getBooleanExtra("is_in_sdk_call", false);
		// Calls flagged as in-SDK, and codes that DeviceInfo.isExempt accepts, skip the login
		// gate.
		if (!isInSdk && !DeviceInfo.isExempt(functionCode) && !AccessTokenStore.isLoggedIn()) {

			String result = null;
			// Reports the first missing piece, in this order: login never called, no QT, no access
			// token. If all three are present but isLoggedIn is still false, result stays null and
			// the request goes on.
			if (!ChannelInfo.isLoginCalled()) {
				result = String.format(ErrorFormat.FORMAT, "尚未调用登录接口");
			} else if (TextUtils.isEmpty(AccessTokenStore.getQt())) {
				result = String.format(ErrorFormat.FORMAT, "SDK无登录状态QT");
			} else if (TextUtils.isEmpty(AccessTokenStore.getAccessToken())) {
				result = String.format(ErrorFormat.FORMAT, "SDK无登录状态access_token");
			}
			if (!TextUtils.isEmpty(result)) {
				// The request is dropped whether or not a callback was given.
				if (callback != null)
					callback.onFinished(result);
				return;
			}
		}
		// Bit test: 263 is 256 + 7, so it has bit 0x100 and goes to login; 515 is 512 + 3, so it
		// does not.
		if (loginDispatcher != null && (functionCode & 0x100) == 256) {
			Logger.log("DispatcherSocial", "switch to login dispatcher execute!");
			loginDispatcher.execute2(ctx, functionCode, param, wrapCallback(ctx, param, functionCode, callback));
			return;
		}
		if (payDispatcher != null && (functionCode & 0x400) == 1024) {
			Logger.log("DispatcherSocial", "switch to pay dispatcher execute!");
			// Unlike the login branch, the pay dispatcher gets the caller's callback unwrapped.
			payDispatcher.execute2(ctx, functionCode, param, callback);
			return;
		}
		final long startTime = System.currentTimeMillis();
		// Logs the milliseconds from startTime to completion, then forwards the result to the
		// caller's callback if there is one.
		final IDispatcherCallback wrapped = new IDispatcherCallback() {

			@Override
			public void onFinished(String jsonRes) {
				Logger.log("DispatcherSocial", "fc = " + functionCode + " cost = " + (System.currentTimeMillis() - startTime));
				if (callback != null) {
					callback.onFinished(jsonRes);
				}
			}
		};
		LoginModule.Action action = null;
		// A code that matches no case leaves action null, so the callback is never called.
		switch (functionCode) {
		case 514:
			action = new ResultStore(ctx);
			break;
		case 515: {
			String qid = param.getStringExtra("qid");
			Logger.log("DispatcherSocial", "QID=" + qid);
			action = new FriendListQuery(qid, "");
			break;
		}
		case 516:
			action = new FriendListHelper(ctx);
			break;
		case 517:
			// An empty or missing "phone" extra selects PhoneRequestHelper; a non-empty one
			// selects PhoneFriendHelper.
			String phone = param.getStringExtra("phone");
			if (TextUtils.isEmpty(phone)) {
				action = new PhoneRequestHelper(ctx);
			} else {
				action = new PhoneFriendHelper(ctx);
			}
			break;
		case 518:
			// Reuses a shared instance, while every other case builds a new action per call.
			action = ContactsHelper.getInstance();
			break;
		case 519:
			action = new SinaWeiboHelper(ctx);
			break;
		case 521:
			action = new FriendSearchHelper(ctx);
			break;
		case 522:
			action = new RankFriendListHelper(ctx);
			break;
		case 523:
			action = new FriendInviter(ctx);
			break;
		case 532:
			action = new PendingHelper();
			break;
		case 2052:
			action = new PageAction(ctx);
			break;
		case 2070:
			action = new ShareAction();
			break;
		case 2084:
			action = new SocialInfoHelper(ctx);
			break;
		case 2090:
			action = new PayAction(ctx);
			break;
		default:
			Logger.log("DispatcherSocial", "Unrecognized" + "execute function code: " + functionCode);
		}
		if (action != null) {
			// The action receives the timing wrapper, not the caller's callback.
			action.start(ctx, param, wrapped);
		}

	}

	/**
	 * ctx is cast to Activity for the orientation read and for finish(), so page requests that
	 * reach the duplicate check need an Activity context.
	 */
	@Override
	public void startOutSDK(SdkContext ctx, int functionCode, Intent param) {
		Logger.log("DispatcherSocial", "startOutSDK() called, functionCode is ", functionCode);
		Logger.log("DispatcherSocial", "startOutSDK() called, param is ", param.getExtras());
		if (!EnvironmentChecker.isValid((Context) ctx)) {
			((Activity) ctx).finish();
			return;
		}

		// When ctx is not an Activity, code 0 is not stopped here and continues down the method.
		if (functionCode == 0) {
			Logger.log("DispatcherSocial", "unknown function code finish!");
			if (ctx != null && (ctx instanceof Activity)) {
				((Activity) ctx).finish();
				return;
			}
		}

		if (loginDispatcher != null && (functionCode & 0x100) == 256) {
			Logger.log("DispatcherSocial", "switch to login dispatcher!");
			// The callback id has to be rewired before delegating, because the login dispatcher
			// reads it from param.
			hookLoginCallback(ctx, param, functionCode);
			loginDispatcher.startOutSDK(ctx, functionCode, param);
			return;
		}

		param.getBooleanExtra("screen_orientation", true);
		if (payDispatcher != null && (functionCode & 0x400) == 1024) {
			Logger.log("DispatcherSocial", "switch to pay dispatcher!");
			if (param != null) {
				// Pay pages receive the current access token in the intent.
				param.putExtra("access_token", AccessTokenStore.getAccessToken());
			}
			payDispatcher.startOutSDK(ctx, functionCode, param);
			// This overwrites the last page code without touching activityRef. Later codes that
			// reach the check lack bit 0x400, so they differ and the previous page can no longer
			// be matched as a repeat.
			lastFunctionCode = functionCode;
			return;
		}

		// check if have caller duplicate the same operation
		synchronized (activityRef) {
			// A request is a duplicate when it has the same code as the last one, the earlier
			// Activity is alive and not finishing, and the orientation is unchanged. Example:
			// opening 2059 twice in landscape while the first page is still up finishes the second
			// Activity. After rotating to portrait, the second request opens.
			Activity activityInAction = activityRef.get();
			int orientation = ((Activity) ctx).getResources().getConfiguration().orientation;
			if (lastFunctionCode == functionCode && activityInAction != null && !activityInAction.isFinishing()
					&& lastOrientation == orientation) {
				((Activity) ctx).finish();
				return;
			}
			// Otherwise this request becomes the one in action for the next comparison.
			lastFunctionCode = functionCode;
			activityRef = new WeakReference<Activity>((Activity) ctx);
			lastOrientation = orientation;
		}

		LoginModule.LoginListener checker = null;
		switch (functionCode) {
		case 263:
			checker = new LoginLayer();
			break;
		case 526:
			checker = new InviteFriendPage();
			break;
		case 527:
			checker = new RankPage();
			break;
		case 529:
			checker = new InviteRecordPage();
			break;
		case 531:
			checker = new SocialModulePage();
			break;
		case 2049:
			checker = new DetailPage();
			break;
		case 2050:
			checker = new QuitPage();
			break;
		case 2057:
			// Clears the new service message flag before the message page opens.
			SystemMessageManager.getInstance((Activity) ctx).setNewServiceMessage(false);
			checker = new MessagePage();
			break;
		case 2059:
			checker = new ProfilePage();
			break;
		case 2068:
			checker = new BoardPage();
			break;
		case 2069:
			checker = new ShareDialog();
			break;
		case 2071:
			checker = new WeiboBindPage();
			break;
		case 2072:
			checker = new BulletinPage();
			break;
		case 2073:
			checker = new BulletinDetail();
			break;
		case 2074:
			checker = new GiftPage();
			break;
		case 2075:
			checker = new HomePage();
			break;
		case 2076:
			checker = new ConfirmAddressPage();
			break;
		case 2077:
			checker = new ExchangeBoxPage();
			break;
		case 2078:
			checker = new ExchangeLogPage();
			break;
		case 2079:
			checker = new GiftDetailPage();
			break;
		case 2080:
			checker = new EarnGoldPage();
			break;
		case 2081:
			checker = new PersonalPage();
			break;
		case 2082:
			checker = new FloatGuidePage();
			break;
		case 2085:
			// Code 2085 passes the duplicate check and is recorded, but it opens nothing and does
			// not finish ctx.
			break;
		case 2086:
			checker = new CardPackagePage();
			break;
		case 2087:
			checker = new SettingPage();
			break;
		case 2088:
			checker = new GameUnionPage();
			break;
		case 2091:
			checker = new PayPage();
			break;
		case 2092:
		case 2093:
		case 2094:
			// Codes 2092, 2093 and 2094 all open the same result page, and each receives its own
			// param.
			checker = new PayResultPage();
			break;
		case 2095: {
			// Uses the same page class as 2049, but first adds a "page_url" extra built from the
			// context.
			checker = new DetailPage();
			param.putExtra("page_url", PageUrlHelper.getPageUrl((Context) ctx));
			break;
		}
		default:
			// Unmatched codes are only logged, and ctx is left open.
			Logger.log("DispatcherSocial", "Unrecognized" + "function code: " + functionCode);
			break;
		}
		if (checker != null) {
			// The chosen page runs with ctx and param; for 2095, param now carries the added URL.
			checker.run(ctx, param);
		}
	}

}
