/*
 * Drives one login attempt at a time. Callers set per-login fields such as type, account, qt, game
 * id and extra token. buildLoginParams turns them into a LoginInfo, and login passes it to
 * SdkService. The JSON reply flows through onLoginReturn and handleLoginResult, which store
 * tokens, may run a guide task or a dispatch step, show a welcome view, send stats and then reply
 * to the caller's JsonCallback. A static current listener marks the one live login, and replies
 * for any other listener are dropped. pauseLogin and resumeLogin hold result handling behind a
 * gate. resetLoginState clears the per-login fields before a new attempt.
 */
package com.qihoo.gamecenter.sdk.login.plugin.logic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.qihoo.account.service.QihooAccountService;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.account.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.account.LoginTypeUtils;
import com.qihoo.gamecenter.sdk.common.stat.StatReporter;
import com.qihoo.gamecenter.sdk.common.util.SafeGate;
import com.qihoo.gamecenter.sdk.login.plugin.LoginEnum;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.util.AccountBindChecker;
import com.qihoo.gamecenter.sdk.login.plugin.cache.TokenStore;
import com.qihoo.gamecenter.sdk.login.plugin.logic.remote.ServiceCallback;
import com.qihoo.gamecenter.sdk.login.plugin.logic.remote.ServiceConnector;
import com.qihoo.gamecenter.sdk.login.plugin.login.AccountList;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.AccountView;
import com.qihoo.gamecenter.sdk.login.plugin.task.LoginGuideTask;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.login.plugin.util.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginStateUtil;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginTimer;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.StatLog;
import com.qihoo.stat.QHStatDo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import org.json.JSONObject;

public class LoginLogic {
	/**
	 * Static, so it is shared by every instance; setCurrentListener replaces it and cancels the
	 * one it replaces, and isValidListener compares replies against it.
	 */
	private static JsonCallback currentListener = null;

	private Context context = null;
	private Intent intent = null;
	private AccountList accountList = null;
	private SdkService sdkService = null;
	private ServiceConnector serviceConnector = null;
	/**
	 * Values the code checks: 0 means none chosen yet, and the auto-login checks only pick a type
	 * while it is 0. They set 1 when the account service can log the account in, 2 when a stored
	 * 32-character password exists, and 4 when a cached qt exists.
	 */
	private int loginType = 0;
	ExtraInfo extraInfo = null;
	private boolean hasTokenParam = false;
	private boolean autoLogin = false;
	private String account = null;
	private String gameId = null;
	private String qt = null;
	private String extraToken = null;
	private boolean canAutoLogin = false;
	private boolean showWelcome = true;
	private LoginStateListener autoLoginCallback = null;
	/**
	 * onLoginReturn checks this gate; while it is locked, handling of a returned result waits on a
	 * background thread until resumeLogin unlocks it.
	 */
	private SafeGate loginLock = new SafeGate();
	private boolean loginIdle = true;
	private LoginGuideTask.LoginTaskCallback currentLoginTask = null;
	/**
	 * Set to false whenever a result or a guide-task retry is handed to the caller, and back to
	 * true only by resetLoginState.
	 */
	private boolean resultHandled = true;
	private boolean statReported = false;
	/**
	 * Accounts whose service login (type 1) failed; loginByCachedAccount stops choosing service
	 * login for them until onLoginSuccess removes them. resetLoginState does not clear this set.
	 */
	private HashSet failedAccounts = new HashSet();
	private long loginStartTime;
	/**
	 * Together with lastQt, filled only after a successful silent login in detectAppStoreSupport;
	 * the next login for the same account reuses that result once instead of going to the service
	 * again.
	 */
	private String lastLoginAccount = null;
	private String lastQt = null;
	/**
	 * When a successful login's account equals this value, handleLoginResult runs a dispatch step
	 * before replying, then clears it.
	 */
	private String pendingAccount = null;
	/**
	 * Set by loginWithCachedQt. While true, onLoginSuccess skips token persistence and the account
	 * record, and qt-type success stats are sent. resetLoginState does not clear it.
	 */
	private boolean fromSafeSso = false;

	public LoginLogic(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
		// The account service itself is attached later, by bindSdkService on connect or by
		// checkAppStoreSupport.
		this.sdkService = new SdkService(context, intent);
	}

	/**
	 * The guide task replies to the caller through createLoginListener, which first cancels the
	 * callback of any earlier guide task.
	 */
	private void startLoginTask(String account, JsonCallback callback, JSONObject result, int guideFlag) {
		new LoginGuideTask(this.context, canAutoLogin(), isGuideEnabled(), guideFlag).start(account, createLoginListener(callback, result, account));
	}

	/**
	 * Requires initAccountList to have run. On both branches the stored password for userName
	 * becomes the literal "auto"; pwd itself is not written, and the branch changes only the debug
	 * log.
	 */
	private void saveUserNameAndPwd(String userName, String pwd, boolean isManualLogin, boolean isPwdChanged) {
		LogUtil.debug("Plugin.LoginLogic", "saveUserNameAndPwd Entry!");
		LogUtil.debug("Plugin.LoginLogic", "userName = " + userName);
		LogUtil.debug("Plugin.LoginLogic", "pwd = ***");
		LogUtil.debug("Plugin.LoginLogic", "isManualLogin = " + isManualLogin);
		LogUtil.debug("Plugin.LoginLogic", "isPwdChanged = " + isPwdChanged);
		LogUtil.debug("Plugin.LoginLogic", "logintype = " + this.loginType);
		AccountList.AccountInfo accountInfo = this.accountList.find(userName);
		if ((2 == this.loginType) || ((null != accountInfo) && (accountInfo.hasPassword()))) {
			LogUtil.debug("Plugin.LoginLogic", "convertedPwd = " + "auto");
			this.accountList.setPassword(userName, "auto");
			return;
		}
		this.accountList.setPassword(userName, "auto");
	}

	/**
	 * True only when callback is the live static listener and is not cancelled. For example, after
	 * a second login calls setCurrentListener, late replies tied to the first callback return
	 * false here and are ignored.
	 */
	private boolean isValidListener(JsonCallback callback) {
		if ((currentListener == null) || (currentListener.isCancelled())) {
			LogUtil.debug("Plugin.LoginLogic", "current login listener is invalid");
			return false;
		}
		if (currentListener != callback) {
			LogUtil.debug("Plugin.LoginLogic", "current login is a new one");
			return false;
		}
		return true;
	}

	private void saveBindState(String account) {
		LoginStateUtil.saveLastAccount(this.context, account);
		LoginStateUtil.putBoolean(this.context, "gamecenter_sdk_plugin_key_excute_bind", true);
	}

	/**
	 * Login name and account type are stored before "data" is read, so a result without "data"
	 * still updates them, and the error is only logged. A missing access_token is stored as "".
	 */
	private void saveCookie(JSONObject result, String account) {
		if (result != null) {
			AccessTokenStore.setLoginName(account);
			AccessTokenStore.setAccountType(LoginTypeUtils.getAccountType(account));
			try {
				JSONObject data = result.getJSONObject("data");
				AccessTokenStore.setAccessToken(data.optString("access_token", ""));
				return;
			} catch (Throwable e) {
				LogUtil.error("Plugin.LoginLogic", "save cookie data error! ", e);
			}
		}
	}

	/**
	 * Runs only when setTokenParamFlag(true) was called. It stores the account through PrefUtils
	 * when AccessTokenStore already holds a non-empty qt; the extraInfo check only logs.
	 */
	private void saveQtToCache(String account) {
		if (this.hasTokenParam) {
			if (this.extraInfo != null) {
				LogUtil.debug("Plugin.LoginLogic", "Token param have data");
			}
			String currentQt = AccessTokenStore.getQt();
			if (!TextUtils.isEmpty(currentQt)) {
				LogUtil.debug("Plugin.LoginLogic", "save qt: ***");
				PrefUtils.saveQt(this.context, account);
			}
		}
	}

	/**
	 * Synchronized like the matching isLoginIdle, so a flag written on one thread is seen by
	 * readers on another.
	 */
	private synchronized void setLoginIdle(boolean paramBoolean) {
		this.loginIdle = paramBoolean;
	}

	private synchronized void setResultHandled(boolean paramBoolean) {
		this.resultHandled = paramBoolean;
	}

	private void cancelLoginTask() {
		if (this.currentLoginTask != null) {
			this.currentLoginTask.onCancel();
		}
	}

	/**
	 * 获取当前登录类型
	 */
	public int getLoginType() {
		return this.loginType;
	}

	/**
	 * 建立登录所需的参数
	 */
	public LoginInfo buildLoginParams(boolean silentLogin, boolean saveAccount, String userName, String password) {
		LoginInfo localLoginInfo = new LoginInfo();
		localLoginInfo.setSilentLogin(silentLogin);
		if (!TextUtils.isEmpty(userName)) {
			localLoginInfo.setUserName(userName);
			localLoginInfo.setPassword(password);
		}
		localLoginInfo.setGameId(this.gameId);
		localLoginInfo.setSaveAccount(saveAccount);
		localLoginInfo.setAccount(this.account);
		// 记录当前登录的账号类型
		localLoginInfo.setLoginType(this.loginType);
		if (this.extraInfo != null) {
			localLoginInfo.setToken(this.extraInfo.getToken());
			localLoginInfo.setQid(this.extraInfo.getQid());
		}
		if (!TextUtils.isEmpty(this.qt)) {
			localLoginInfo.setQt(this.qt);
		}
		if (!TextUtils.isEmpty(this.extraToken)) {
			localLoginInfo.setExtraToken(this.extraToken);
		}
		return localLoginInfo;
	}

	/**
	 * 初始化本地用户列表
	 */
	public AccountList initAccountList(LinkedList remote) {
		this.accountList = new AccountList(this.context, remote);
		return this.accountList;
	}

	/**
	 * Parse online remote user list.
	 */
	public LinkedList parseRemoteAccounts(String[] remoteAccounts) {
		LinkedList accounts = new LinkedList();
		String phoneAccount = null;
		if (remoteAccounts != null) {
			LogUtil.debug("Plugin.LoginLogic", "remote users: ");
			int k = remoteAccounts.length;
			for (int i = 0; i < k; i++) {
				LogUtil.debug("Plugin.LoginLogic", remoteAccounts[i]);
			}
			LogUtil.debug("Plugin.LoginLogic", "remote users end");
			if ((remoteAccounts != null) && (remoteAccounts.length > 0)) {
				for (int j = -1 + remoteAccounts.length; j >= 0; j--) {
					if ((!TextUtils.isEmpty(remoteAccounts[j])) && (!LoginHelper.isExcluded(this.context, remoteAccounts[j]))) {
						if (PrefUtils.isPhoneAccount(this.context, remoteAccounts[j])) {
							phoneAccount = remoteAccounts[j];
						} else {
							accounts.add(remoteAccounts[j]);
						}
					}

				}
			}
			if (!TextUtils.isEmpty(phoneAccount)) {
				accounts.add(phoneAccount);
				LogUtil.debug("Plugin.LoginLogic", "add phone account " + phoneAccount);
			}
		}
		return accounts;
	}

	public void setLoginType(int paramInt) {
		this.loginType = paramInt;
	}

	public void checkAppStoreSupport(QihooAccountService paramQihooAccountService) {
		this.sdkService.setAccountService(paramQihooAccountService);
	}


	/**
	 * The connector is created once and reused until unbindSdkService. On connect with a non-null
	 * name and binder, the binder is wrapped and set as the account service. The service callback
	 * is attached only if the service reports itself available, and the caller learns that
	 * availability. A null name or binder reports false.
	 */
	public void bindSdkService(final AccountAgentCallback callback) {
		if (this.serviceConnector == null) {
			this.serviceConnector = new ServiceConnector(this.context);
		}
		this.serviceConnector.bind(new ServiceConnector.ServiceConnectionListener() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				if (callback != null)
					callback.onDisconnected();
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder, ServiceCallback serviceCallback) {
				if ((name != null) && (binder != null)) {
					LoginLogic.this.sdkService.setAccountService(QihooAccountService.ServiceStub.asInterface(binder));
					if (LoginLogic.this.sdkService.isAvailable())
						LoginLogic.this.sdkService.setServiceCallback(serviceCallback);
					if (callback != null)
						callback.onConnected(LoginLogic.this.sdkService.isAvailable());
				} else if (callback != null)
					callback.onConnected(false);
			}

		});
	}

	/**
	 * 执行用户登录
	 * <p>
	 * 用户登录处
	 */
	public void login(final JsonCallback loginListerner, final LoginInfo loginInfo, boolean useSDKEncrpyt) {
		if (this.intent != null) {
			AccessTokenStore.setSocialShareDebug(this.intent.getBooleanExtra("social_share_debug", false));
		}
		QHStatDo.event("360sdk_login_start", null);
		StatReporter.onEvent(this.context, "360sdk_login_start");

		AccessTokenStore.clear();
		this.loginStartTime = System.currentTimeMillis();
		setCurrentListener(loginListerner);

		LogUtil.debug("Plugin.LoginLogic", "login method = ", loginInfo.getLoginType());
		LogUtil.debug("Plugin.LoginLogic", "login account = ", loginInfo.getAccount());
		if (loginInfo.getLoginType() == 4) {
			LogUtil.debug("Plugin.LoginLogic", "login qt = ", "***");
		}
		boolean useSdk = useSDKEncrpyt;
		// When the connected service reports no encryption support, the SDK path is forced for
		// every login type except 1.
		if ((!useSdk) && (this.sdkService.getServiceInfo() != null) && (!this.sdkService.getServiceInfo().supportEncrypt)) {
			LogUtil.debug("Plugin.LoginLogic", "detect appstore not support encrypt! appver = ", this.sdkService.getServiceInfo().appVersion);
			if (loginInfo.getLoginType() != 1) {
				LogUtil.debug("Plugin.LoginLogic", "force use sdk!");
				useSdk = true;
			}
		}
		JsonCallback returnCallback = new JsonCallback() {

			// Guards against a second callback from the service, so onLoginReturn runs once per
			// login call.
			private boolean replied = false;

			@Override
			public void onResult(JSONObject result) {
				LogUtil.debug("Plugin.LoginLogic", "login returned, returned before:", this.replied);
				if (!this.replied) {
					this.replied = true;
					LoginLogic.this.onLoginReturn(loginInfo.getAccount(), result, loginListerner);
				}
			}

		};

		// lastLoginAccount equals account only after a successful detectAppStoreSupport for that
		// account; loginWithCachedResult clears it, so the shortcut is taken once.
		if ((this.lastLoginAccount != null) && (this.lastLoginAccount.equals(this.account))) {
			loginWithCachedResult(returnCallback);
		} else {
			this.sdkService.login(returnCallback, loginInfo, useSdk, true);
		}
	}

	/**
	 * Sends a silent login built from the current fields, with no user name or password, and
	 * passes false as the last flag where login passes true. On errno 0 it keeps the qt and
	 * account for the next login call. A missing errno reads as -1 and counts as failure. callback
	 * must be non-null; it is called even if reading the result throws.
	 */
	public void detectAppStoreSupport(final LoginCallback callback) {
		boolean useSdk;

		LoginInfo loginInfo = buildLoginParams(true, true, null, null);
		JsonCallback returnCallback = new JsonCallback() {

			@Override
			public void onResult(JSONObject result) {
				LoginResult loginResult = new LoginResult();
				try {
					int errno = result.optInt("errno", -1);
					loginResult.setMessage(result.optString("errmsg", ""));
					loginResult.setErrorCode(errno);
					loginResult.setSuccess(errno == 0);
					if (errno == 0) {
						LoginLogic.this.lastQt = AccessTokenStore.getQt();
						LoginLogic.this.lastLoginAccount = LoginLogic.this.account;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				callback.onResult(loginResult);
			}

		};
		// Same forcing rule as in login, but decided from the static version number recorded by
		// ServiceConnector rather than from the service info.
		if (ServiceConnector.appStoreVersion < 70) {
			LogUtil.debug("Plugin.LoginLogic", "detect appstore not support encrypt! appver = " + ServiceConnector.appStoreVersion);
			if (loginInfo.getLoginType() != 1) {
				LogUtil.debug("Plugin.LoginLogic", "force use sdk!");
				useSdk = true;
			} else {
				useSdk = false;
			}
		} else {
			useSdk = false;
		}
		this.sdkService.login(returnCallback, loginInfo, useSdk, false);
	}

	public void setExtraInfo(ExtraInfo paramExtraInfo) {
		this.extraInfo = paramExtraInfo;
	}

	public void setAutoLoginCallback(LoginStateListener paramLoginStateListener) {
		this.autoLoginCallback = paramLoginStateListener;
	}

	public void setAccountCredentials(AccountCredential credential, String account) {
		this.sdkService.setCredentials(credential, account);
	}

	public void setRetryHandler(RetryHandler paramRetryHandler) {
		this.sdkService.setRetryHandler(paramRetryHandler);
	}

	public void setAccount(String paramString) {
		this.account = paramString;
	}

	public void showWelcomeDialog(String account, String pkg) {
		showAccountView(account, LoginEnum.getValue(LoginEnum.StringKey.user360), pkg);
	}

	public void setServiceParams(String account, String qt, String qid) {
		this.sdkService.setServiceParams(account, qt, qid);
	}

	/**
	 * Only one guide-task callback is live; the previous one is cancelled and replaced. Both
	 * callbacks do nothing once callback is no longer the current listener.
	 */
	private LoginGuideTask.LoginTaskCallback createLoginListener(final JsonCallback callback, final JSONObject result, final String account) {
		if (this.currentLoginTask != null) {
			this.currentLoginTask.onCancel();
			this.currentLoginTask = null;
		}
		this.currentLoginTask = new LoginGuideTask.LoginTaskCallback() {

			private boolean cancelled = false;
			boolean resultSent = false;

			@Override
			public void onCancel() {
				this.cancelled = true;
			}

			@Override
			public void onResult(JSONObject object) {
				// The object passed in is ignored; the caller always gets the login result
				// captured when the task was created. The welcome check runs at most once across
				// onResult and onRetry.
				if (isValidListener(callback)) {
					if (!this.resultSent) {
						LoginLogic.this.showWelcomeIfNeeded(account, result);
						this.resultSent = true;
					}
					// 处理ibrary登录回调方法回调的参数，包括错误码、错误码信息等
					callback.onResult(result);
				}
			}

			@Override
			public boolean onRetry() {
				boolean bool = false;
				if (isValidListener(callback)) {
					LoginLogic.this.setResultHandled(false);
					if (!this.resultSent) {
						LoginLogic.this.showWelcomeIfNeeded(account, result);
						this.resultSent = true;
					}
					if (LoginLogic.this.autoLoginCallback != null)
						LoginLogic.this.autoLoginCallback.onChanged();
					bool = true;
				}
				return bool;
			}
		};
		return this.currentLoginTask;
	}

	private void showAccountView(String account, String label, String pkg) {
		if (account != null)
			AccountView.getInstance(this.context, pkg).show(account, label);
	}

	/**
	 * A null result or a non-zero errno shows nothing. On success, the view is shown when
	 * autoLogin is set or the intent asks for autologin_noui, unless the intent sets hide_wellcom;
	 * this needs a non-null intent.
	 */
	private void showWelcomeIfNeeded(String account, JSONObject result) {
		if (result != null) {
			try {
				if (result.optInt("errno", -1) != 0) {
					LogUtil.debug("Plugin.LoginLogic", "login error return!");
					return;
				}
			} catch (Exception e) {
				LogUtil.error("Plugin.LoginLogic", "check show wellcome error!", e);
				return;
			}
			// 登录成功弹出Wellcom Dialog
			if ((this.autoLogin || this.intent.getBooleanExtra("autologin_noui", false)) && !this.intent.getBooleanExtra("hide_wellcom", false)) {
				LogUtil.debug("Plugin.LoginLogic", "show Wellcome UI!");
				showWelcomeDialog(account, null);
			}
		}
	}

	/**
	 * Account type 1 is reported as mail, 2 as phone and anything else as user name. Error number
	 * and message are added only on failure. statReported is set before the events are sent.
	 */
	private void statOnLoginReturn(String account, JSONObject result) {
		int errno = -1;
		String errorMessage = "";
		try {
			errno = result.optInt("errno", -1);
			errorMessage = result.optString("errmsg", "");
			errorMessage = LoginHelper.getErrorMessage(errno, errorMessage);
		} catch (Exception e) {
			LogUtil.error("Plugin.LoginLogic", "statOnLoginReturn Error!", e);
		}
		HashMap params = new HashMap();
		params.put("login_is_auto", this.autoLogin ? "false" : "true");
		int accountType = LoginTypeUtils.getAccountType(account);
		String str2;
		if (1 == accountType)
			str2 = "mail";
		else if (2 == accountType)
			str2 = "phone";
		else
			str2 = "user_name";
		params.put("login_account_type", str2);
		if (errno != 0) {
			params.put("login_error_msg", errorMessage);
			params.put("login_error_no", "" + errno);
		}
		if (errno == 0)
			str2 = "360sdk_login_success";
		else
			str2 = "360sdk_login_failed";
		
		this.statReported = true;
		QHStatDo.event(str2, params);
		StatReporter.onEvent(this.context, str2, params);
		// On success a second success event carries login_from_type. Type 4 is reported as 6 only
		// when the qt came from loginWithCachedQt, and is not sent at all otherwise; for example,
		// type 1 sends "1".
		if (errno == 0) {
			int loginMethod = getLoginType();
			StatLog.log("jw", "login success type1:" + loginMethod);
			if ((loginMethod == 4) && (!this.fromSafeSso))
				return;
			if (loginMethod == 4)
				loginMethod = 6;
			params = new HashMap();
			params.put("login_from_type", "" + loginMethod);
			StatReporter.onEvent(this.context, "360sdk_login_success", params);
		}
	}

	/**
	 * Edits the result in place, dropping top-level "user" and data.qid, so whoever receives this
	 * same object afterwards no longer sees them; failures are ignored.
	 */
	private void trimLoginResult(JSONObject result) {
		LogUtil.debug("Plugin.LoginLogic", "trimLoginResult");
		if (result != null)
			try {
				if (result.has("user"))
					result.remove("user");
				JSONObject data = result.optJSONObject("data");
				if ((data != null) && (data.has("qid")))
					data.remove("qid");
			} catch (Exception e) {
			}
	}

	/**
	 * The Handler binds to the calling thread's Looper, so this must run on a thread that has one.
	 * When the gate is locked, a worker thread waits on it and then posts handling back to that
	 * thread; otherwise handling runs at once.
	 */
	private void onLoginReturn(final String account, final JSONObject result, final JsonCallback callback) {
		LogUtil.debug("Plugin.LoginLogic", "onLoginReturn res = ", result);

		final Handler handler = new Handler();
		if (this.loginLock.isLocked()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					loginLock.await();
					handler.post(new Runnable() {
						@Override
						public void run() {
							setLoginIdle(false);
							handleLoginResult(account, result, callback);
						}
					});
				}
			}).start();
			return;
		}
		setLoginIdle(false);
		setResultHandled(false);
		handleLoginResult(account, result, callback);
	}

	/**
	 * Does nothing unless callback is still the current listener. The last account and the cookie
	 * are saved even for a failed login. paramJSONObject must be non-null, since errno is read
	 * from it directly. Stats and the elapsed time from login are recorded on every path that gets
	 * past the listener check.
	 */
	public void handleLoginResult(String paramString, JSONObject paramJSONObject, final JsonCallback callback) {
		if (!isValidListener(callback)) {
			return;
		}
		LoginStateUtil.saveLastAccount(this.context, paramString);
		saveCookie(paramJSONObject, paramString);
		final boolean hideGuide = this.intent.getBooleanExtra("hide_guide", false);
		int guideFlag = getGuideFlag(hideGuide);
		int errno = paramJSONObject.optInt("errno", -1);
		boolean replyNow = false;
		if (errno != 0) {
			// On failure, a qt login clears the cached qt for this account, and a service login
			// marks the account as failed so the next attempt picks another type.
			if (this.sdkService.isQtLogin()) {
				TokenStore.getInstance(this.context).setQt(paramString, "");
			}

			if (this.sdkService.isServiceLogin()) {
				if (!this.failedAccounts.contains(paramString)) {
					this.failedAccounts.add(paramString);
				}
			}
		}
		final String account = paramString;
		final JSONObject result = paramJSONObject;

		// Success has three outcomes. A pending account goes through the dispatch step and replies
		// from its callback. No guide (hide_guide set or flag 0) replies at once. Otherwise the
		// guide task replies later through createLoginListener.
		if (errno == 0) {
			if ((!TextUtils.isEmpty(this.pendingAccount)) && (this.pendingAccount.equals(paramString))) {
				Intent localIntent = new Intent();
				localIntent.putExtra("is_in_sdk_call", true);
				localIntent.putExtra("function_code", 269);
				localIntent.putExtra("screen_orientation", this.intent.getBooleanExtra("screen_orientation", true));
				localIntent.putExtra("login_name", account);
				PrefUtils.dispatch(this.context, localIntent, new IDispatcherCallback() {
					@Override
					public void onFinished(String data) {
						showWelcomeIfNeeded(account, result);
						callback.onResult(result);
					}
				});
				this.pendingAccount = null;
			} else if ((hideGuide) || (guideFlag == 0)) {
				replyNow = true;
			} else {
				startLoginTask(paramString, callback, paramJSONObject, guideFlag);
			}
		} else {
			replyNow = true;
		}
		// Failures always reply here, after clearing the stored tokens so none from the failed
		// attempt remain.
		if (replyNow) {
			setResultHandled(false);
			if (errno != 0) {
				AccessTokenStore.clear();
			}
			showWelcomeIfNeeded(paramString, paramJSONObject);
			callback.onResult(paramJSONObject);
		}
		statOnLoginReturn(paramString, paramJSONObject);
		long costMillis = System.currentTimeMillis() - this.loginStartTime;
		LoginTimer.record(this.context, costMillis);
	}

	/**
	 * Returns 0 when the guide is hidden, and 2 when the intent has no guide_flg extra. Otherwise
	 * it returns the extra's value; when that includes flag 2 and either the device or the current
	 * qid's account is already bound, flag 2 is cleared through PrefUtils.
	 */
	private int getGuideFlag(boolean hideGuide) {
		int guideFlag = 0;
		if (!hideGuide)
			if (!this.intent.hasExtra("guide_flg")) {
				guideFlag = 2;
			} else {
				guideFlag = this.intent.getIntExtra("guide_flg", 0);
				if (PrefUtils.hasFlag(guideFlag, 2)) {
					boolean deviceBound = AccountBindChecker.isDeviceBound(this.context);
					boolean accountBound = AccountBindChecker.isAccountBound(this.context, AccessTokenStore.getQid());
					if ((deviceBound) || (accountBound))
						guideFlag = PrefUtils.clearFlag(guideFlag, 2);
				}
			}
		return guideFlag;
	}

	/**
	 * Setting the same listener again changes nothing. Setting a different one, or null, cancels
	 * the old one first, which makes isValidListener reject its late replies.
	 */
	public static synchronized void setCurrentListener(JsonCallback listener) {
		if (currentListener != listener)
			if (currentListener != null) {
				currentListener.cancel();
			}
		currentListener = listener;
	}

	/**
	 * The order of steps matters. saveTokenAccountAndQT serializes the result after adding qid to
	 * "data", and only then does trimLoginResult strip qid and user from the live object. The
	 * stored copy keeps qid while the object handed on loses it.
	 */
	public void onLoginSuccess(JSONObject result,String userName, String pwd, boolean isPwdChanged) {
		String currentQt;
		String currentQid;

		LogUtil.debug("Plugin.LoginLogic", "[onLoginSuccess] userName=" + userName + ", pwd=***" + ", isPwdChanged=" + isPwdChanged);
		StatLog.log("jw", "type:" + getLoginType());
		ChannelInfo.setNotInSdkCall(!this.intent.getBooleanExtra("is_in_sdk_call", false));

		LogUtil.debug("Plugin.LoginLogic", "onLoginSuccess Entry!");
		if (this.failedAccounts.contains(userName)) {
			this.failedAccounts.remove(userName);
		}
		saveCookie(result, userName);
		saveUserNameAndPwd(userName, pwd, this.autoLogin, isPwdChanged);
		saveBindState(userName);
		saveQtToCache(userName);
		LogUtil.debug("Plugin.LoginLogic", "[saveTokenAccountAndQT] mQTFromSafeSSO=" + this.fromSafeSso);
		if (!this.fromSafeSso) {
			saveTokenAccountAndQT(result, userName);
		}
		trimLoginResult(result);
		LogUtil.debug("Plugin.LoginLogic", "[LoginCookieUtils info] username=" + AccessTokenStore.getUserName() + ", nick=" + AccessTokenStore.getNickName() + ", qid=" + AccessTokenStore.getQid() + ", usermail=" + AccessTokenStore.getUserMail() + ", token=***");
		int loginMethod = getLoginType();
		LogUtil.debug("Plugin.LoginLogic", "autoLogin getLoginMethodType = " + loginMethod);
		// For a qt login, the qt and qid now in AccessTokenStore are passed to the service
		// parameters.
		if (loginMethod == 4) {
			setServiceParams(userName, AccessTokenStore.getQt(), AccessTokenStore.getQid());
		}
		if (!this.fromSafeSso) {
			currentQt = AccessTokenStore.getQt();
			currentQid = AccessTokenStore.getQid();
			AccountRecorder.record(this.context, userName, "", currentQid, currentQt);
		}
		LoginStateUtil.setLoggedIn(this.context, true);
		LogUtil.debug("Plugin.LoginLogic", "login cost = " + (System.currentTimeMillis() - this.loginStartTime));
	}

	public void setTokenParamFlag(boolean paramBoolean) {
		this.hasTokenParam = paramBoolean;
	}

	/**
	 * Saves only when data.access_token, the serialized result, the account and the current qt are
	 * all non-empty. A missing "data" or token is logged, leaves them null and skips the save.
	 */
	private void saveTokenAccountAndQT(JSONObject result, String account) {
		LogUtil.debug("Plugin.LoginLogic", "saveTokenAccountAndQT Entry! account: " + account + " res: " + result);
		TokenStore tokenStore = TokenStore.getInstance(this.context);
		if (tokenStore == null) {
			return;
		}
		String currentQt = AccessTokenStore.getQt();
		String accessToken = null;
		String resultText = null;
		try {
			JSONObject data = result.getJSONObject("data");
			accessToken = data.getString("access_token");
			data.put("qid", AccessTokenStore.getQid());
			resultText = result.toString();
		} catch (Exception e) {
			LogUtil.error("Plugin.LoginLogic", "saveTokenAccountAndQT Exception!", e);
		}
		if ((!TextUtils.isEmpty(accessToken)) && (!TextUtils.isEmpty(resultText)) && (!TextUtils.isEmpty(account)) && (!TextUtils.isEmpty(currentQt))) {
			tokenStore.save(account, accessToken, currentQt, resultText);
			AccessTokenStore.setAccessToken(accessToken);
		}
	}

	/**
	 * login cleared AccessTokenStore, so the qt kept by detectAppStoreSupport is put back before
	 * the service replays its cached result. lastLoginAccount is cleared so later logins go to the
	 * service.
	 */
	public void loginWithCachedResult(JsonCallback callback) {
		AccessTokenStore.setQt(this.lastQt);
		this.sdkService.loginWithCache(callback);
		this.lastLoginAccount = null;
	}

	public void setGameId(String paramString) {
		this.gameId = paramString;
	}

	/**
	 * An empty qt changes nothing. Otherwise the qt is set, type 4 is chosen only if no type is
	 * set, auto-login is switched off and fromSafeSso is set.
	 */
	public void loginWithCachedQt(String cachedQt, String account) {
		if (!TextUtils.isEmpty(cachedQt)) {
			setQt(cachedQt);
			if (getLoginType() == 0) {
				setLoginType(4);
			}
			setAccount(account);
			setAutoLogin(false);
			this.fromSafeSso = true;
		}
	}

	public void setAutoLogin(boolean paramBoolean) {
		this.autoLogin = paramBoolean;
	}

	public boolean isAutoLogin() {
		return this.autoLogin;
	}

	public String getAccount() {
		return this.account;
	}

	public void setQt(String paramString) {
		this.qt = paramString;
	}

	public void setCanAutoLogin(boolean paramBoolean) {
		this.canAutoLogin = paramBoolean;
	}

	public AccountList getAccountList() {
		return this.accountList;
	}

	public void setExtraToken(String paramString) {
		this.extraToken = paramString;
	}

	public void setWelcomeShown(boolean paramBoolean) {
		this.showWelcome = paramBoolean;
	}

	public JsonCallback getCurrentListener() {
		return currentListener;
	}

	public void setPendingAccount(String paramString) {
		this.pendingAccount = paramString;
	}

	/**
	 * Requires initAccountList. Returns true only when the service is available and the latest
	 * account both can log in by service and came from the service. With apply it also selects
	 * type 1 and that account; with apply false it only reports.
	 */
	public boolean checkAutoLoginByService(boolean apply) {
		boolean bool = true;
		LogUtil.debug("Plugin.LoginLogic", "checkAutoLoginByAccountService entry!: ", apply);
		if (this.sdkService.isAvailable()) {
			AccountList.AccountInfo accountInfo = this.accountList.getLatest();
			if ((accountInfo != null) && (this.accountList.canLoginByService(accountInfo.getName())) && (accountInfo.isFromService())) {
				LogUtil.debug("Plugin.LoginLogic", "should auto login detect can login by service!");
				if (apply) {
					setLoginType(1);
					setAccount(accountInfo.getName());
				}
				return bool;
			}
		}
		return false;
	}

	public boolean canAutoLogin() {
		return this.canAutoLogin;
	}

	/**
	 * Starts with resetLoginState, which cancels any live listener. Type 1 is chosen when the
	 * service is usable and the account has not failed before. A cached qt is then stored even if
	 * type 1 was chosen, and gives type 4 only when no type is set yet. Returns false for an empty
	 * account or when no type results.
	 */
	public boolean loginByCachedAccount(String account) {
		boolean bool = false;
		if (!TextUtils.isEmpty(account)) {
			resetLoginState();
			try {
				if ((this.sdkService != null) && (this.sdkService.isAvailable()) && (!this.failedAccounts.contains(account)) && (this.accountList.canLoginByService(account))) {
					setLoginType(1);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			String cachedQt = TokenStore.getInstance(this.context).getQt(account);
			if (!TextUtils.isEmpty(cachedQt)) {
				setQt(cachedQt);
				if (getLoginType() == 0) {
					setLoginType(4);
				}
			}
			if (getLoginType() != 0) {
				setAccount(account);
				bool = true;
			} else {
				return bool;
			}
		}
		return bool;
	}

	/**
	 * A stored password of exactly 32 characters counts as a password login, which takes type 2
	 * only if no type is set. Any other password, such as the "auto" marker, needs a cached qt,
	 * which takes type 4. With apply false nothing is changed and only the answer is returned.
	 */
	public boolean canAutoLoginBySdkSelf(boolean apply) {
		boolean bool = true;
		LogUtil.debug("Plugin.LoginLogic", "canAutoLoginBySdkSelf Entry! ", apply);
		AccountList.AccountInfo accountInfo = this.accountList.getLatest();
		if (accountInfo != null) {
			String name = accountInfo.getName();
			if (!TextUtils.isEmpty(name)) {
				String password = accountInfo.getPassword();
				if ((TextUtils.isEmpty(password)) || (password.length() != 32)) {
					String cachedQt = TokenStore.getInstance(this.context).getQt(name);
					if (!TextUtils.isEmpty(cachedQt)) {
						if (apply) {
							setQt(cachedQt);
							if (getLoginType() == 0)
								setLoginType(4);
						}
						LogUtil.debug("Plugin.LoginLogic", "detect can auto login by cached qt!");
					} else {
						bool = false;
					}
				} else {
					LogUtil.debug("Plugin.LoginLogic", "detect can auto login by username and pwd!");
					if ((getLoginType() == 0) && (apply)) {
						setLoginType(2);
					}
				}
				if ((bool) && (apply)) {
					setAccount(name);
					setAutoLogin(false);
				}
				return bool;
			}
		}
		return false;
	}

	public boolean isGuideEnabled() {
		return this.showWelcome;
	}

	public boolean isServiceConnected() {
		return this.sdkService.isConnected();
	}

	/**
	 * Locks the gate that onLoginReturn waits on; results that arrive while it is locked are held
	 * until resumeLogin.
	 */
	public synchronized void pauseLogin() {
		this.loginLock.lock();
	}

	public synchronized void resumeLogin() {
		this.loginLock.unlock();
	}

	public synchronized boolean isLoginLocked() {
		return this.loginLock.isLocked();
	}

	public synchronized boolean isLoginIdle() {
		return this.loginIdle;
	}

	public synchronized boolean isResultHandled() {
		return this.resultHandled;
	}

	public boolean isStatReported() {
		return this.statReported;
	}

	/**
	 * Drops the connector so the next bindSdkService builds a new one and detaches the account
	 * service; any error is only logged.
	 */
	public void unbindSdkService() {
		try {
			if (this.serviceConnector != null) {
				this.serviceConnector.unbind();
				this.serviceConnector = null;
			}
			this.sdkService.setAccountService(null);
		} catch (Throwable e) {
			LogUtil.error("Plugin.LoginLogic", "", e);
		}
	}

	/**
	 * Also cancels the live listener and the guide-task callback, so replies from an earlier
	 * attempt are ignored. failedAccounts, lastLoginAccount, lastQt, pendingAccount and
	 * fromSafeSso keep their values.
	 */
	public void resetLoginState() {
		LogUtil.debug("Plugin.LoginLogic", "resetLoginState Entry!");
		setCurrentListener(null);
		this.loginType = 0;
		this.extraInfo = null;
		this.hasTokenParam = false;
		this.autoLogin = false;
		this.account = null;
		this.gameId = null;
		this.qt = null;
		this.extraToken = null;
		setLoginIdle(true);
		setResultHandled(true);
		cancelLoginTask();
		this.statReported = false;
		this.loginLock.reset();

		this.sdkService.reset();
	}

	public boolean hasCachedAccounts() {
		// True only when the account list is non-empty and no last account has been stored yet.
		return (this.accountList != null) && (this.accountList.getAccounts() != null) && (this.accountList.getAccounts().size() > 0) && (TextUtils.isEmpty(LoginStateUtil.getLastAccount(this.context)));
	}

	public QihooAccountService getSdkService() {
		return this.sdkService.getAccountService();
	}

	public static abstract interface LoginCallback {

		public abstract void onResult(LoginResult result);

	}

	public static abstract interface LoginStateListener {

		public abstract void onChanged();
	}

	/**
	 * Holds values set by setExtraInfo; buildLoginParams copies token and qid into each LoginInfo.
	 */
	public static class ExtraInfo {

		private String token = null;
		private String qid = null;
		private String userMail = null;

		public ExtraInfo(String token, String qid, String userMail) {
			this.token = token;
			this.qid = qid;
			this.userMail = userMail;
		}

		public String getToken() {
			return this.token;
		}

		public String getQid() {
			return this.qid;
		}

	}
}
