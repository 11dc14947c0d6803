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
	private static JsonCallback currentListener = null;

	private Context context = null;
	private Intent intent = null;
	private AccountList accountList = null;
	private SdkService sdkService = null;
	private ServiceConnector serviceConnector = null;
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
	private SafeGate loginLock = new SafeGate();
	private boolean loginIdle = true;
	private LoginGuideTask.LoginTaskCallback currentLoginTask = null;
	private boolean resultHandled = true;
	private boolean statReported = false;
	private HashSet failedAccounts = new HashSet();
	private long loginStartTime;
	private String lastLoginAccount = null;
	private String lastQt = null;
	private String pendingAccount = null;
	private boolean fromSafeSso = false;

	public LoginLogic(Context paramContext, Intent paramIntent) {
		this.context = paramContext;
		this.intent = paramIntent;
		this.sdkService = new SdkService(paramContext, paramIntent);
	}

	private void startLoginTask(String paramString, JsonCallback paramJsonCallback, JSONObject paramJSONObject, int paramInt) {
		new LoginGuideTask(this.context, canAutoLogin(), isGuideEnabled(), paramInt).start(paramString, createLoginListener(paramJsonCallback, paramJSONObject, paramString));
	}

	private void saveUserNameAndPwd(String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2) {
		LogUtil.debug("Plugin.LoginLogic", "saveUserNameAndPwd Entry!");
		LogUtil.debug("Plugin.LoginLogic", "userName = " + paramString1);
		LogUtil.debug("Plugin.LoginLogic", "pwd = ***");
		LogUtil.debug("Plugin.LoginLogic", "isManualLogin = " + paramBoolean1);
		LogUtil.debug("Plugin.LoginLogic", "isPwdChanged = " + paramBoolean2);
		LogUtil.debug("Plugin.LoginLogic", "logintype = " + this.loginType);
		AccountList.AccountInfo localAccountInfo = this.accountList.find(paramString1);
		if ((2 == this.loginType) || ((null != localAccountInfo) && (localAccountInfo.hasPassword()))) {
			LogUtil.debug("Plugin.LoginLogic", "convertedPwd = " + "auto");
			this.accountList.setPassword(paramString1, "auto");
			return;
		}
		this.accountList.setPassword(paramString1, "auto");
	}

	private boolean isValidListener(JsonCallback paramJsonCallback) {
		if ((currentListener == null) || (currentListener.isCancelled())) {
			LogUtil.debug("Plugin.LoginLogic", "current login listener is invalid");
			return false;
		}
		if (currentListener != paramJsonCallback) {
			LogUtil.debug("Plugin.LoginLogic", "current login is a new one");
			return false;
		}
		return true;
	}

	private void saveBindState(String paramString) {
		LoginStateUtil.saveLastAccount(this.context, paramString);
		LoginStateUtil.putBoolean(this.context, "gamecenter_sdk_plugin_key_excute_bind", true);
	}

	private void saveCookie(JSONObject paramJSONObject, String paramString) {
		if (paramJSONObject != null) {
			AccessTokenStore.setLoginName(paramString);
			AccessTokenStore.setAccountType(LoginTypeUtils.getAccountType(paramString));
			try {
				JSONObject localJSONObject = paramJSONObject.getJSONObject("data");
				AccessTokenStore.setAccessToken(localJSONObject.optString("access_token", ""));
				return;
			} catch (Throwable localThrowable) {
				LogUtil.error("Plugin.LoginLogic", "save cookie data error! ", localThrowable);
			}
		}
	}

	private void saveQtToCache(String paramString) {
		if (this.hasTokenParam) {
			if (this.extraInfo != null) {
				LogUtil.debug("Plugin.LoginLogic", "Token param have data");
			}
			String str = AccessTokenStore.getQt();
			if (!TextUtils.isEmpty(str)) {
				LogUtil.debug("Plugin.LoginLogic", "save qt: ***");
				PrefUtils.saveQt(this.context, paramString);
			}
		}
	}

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
	public LoginInfo buildLoginParams(boolean paramBoolean1, boolean paramBoolean2, String paramString1, String paramString2) {
		LoginInfo localLoginInfo = new LoginInfo();
		localLoginInfo.setSilentLogin(paramBoolean1);
		if (!TextUtils.isEmpty(paramString1)) {
			localLoginInfo.setUserName(paramString1);
			localLoginInfo.setPassword(paramString2);
		}
		localLoginInfo.setGameId(this.gameId);
		localLoginInfo.setSaveAccount(paramBoolean2);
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
	public AccountList initAccountList(LinkedList paramLinkedList) {
		this.accountList = new AccountList(this.context, paramLinkedList);
		return this.accountList;
	}

	/**
	 * Parse online remote user list.
	 */
	public LinkedList parseRemoteAccounts(String[] paramArrayOfString) {
		LinkedList localLinkedList = new LinkedList();
		String localString = null;
		if (paramArrayOfString != null) {
			LogUtil.debug("Plugin.LoginLogic", "remote users: ");
			int k = paramArrayOfString.length;
			for (int i = 0; i < k; i++) {
				LogUtil.debug("Plugin.LoginLogic", paramArrayOfString[i]);
			}
			LogUtil.debug("Plugin.LoginLogic", "remote users end");
			if ((paramArrayOfString != null) && (paramArrayOfString.length > 0)) {
				for (int j = -1 + paramArrayOfString.length; j >= 0; j--) {
					if ((!TextUtils.isEmpty(paramArrayOfString[j])) && (!LoginHelper.isExcluded(this.context, paramArrayOfString[j]))) {
						if (PrefUtils.isPhoneAccount(this.context, paramArrayOfString[j])) {
							localString = paramArrayOfString[j];
						} else {
							localLinkedList.add(paramArrayOfString[j]);
						}
					}

				}
			}
			if (!TextUtils.isEmpty(localString)) {
				localLinkedList.add(localString);
				LogUtil.debug("Plugin.LoginLogic", "add phone account " + localString);
			}
		}
		return localLinkedList;
	}

	public void setLoginType(int paramInt) {
		this.loginType = paramInt;
	}

	public void checkAppStoreSupport(QihooAccountService paramQihooAccountService) {
		this.sdkService.setAccountService(paramQihooAccountService);
	}


	public void bindSdkService(final AccountAgentCallback callback) {
		if (this.serviceConnector == null) {
			this.serviceConnector = new ServiceConnector(this.context);
		}
		this.serviceConnector.bind(new ServiceConnector.ServiceConnectionListener() {

			@Override
			public void onServiceDisconnected(ComponentName paramComponentName) {
				if (callback != null)
					callback.onDisconnected();
			}

			@Override
			public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder, ServiceCallback paramServiceCallback) {
				if ((paramComponentName != null) && (paramIBinder != null)) {
					LoginLogic.this.sdkService.setAccountService(QihooAccountService.ServiceStub.asInterface(paramIBinder));
					if (LoginLogic.this.sdkService.isAvailable())
						LoginLogic.this.sdkService.setServiceCallback(paramServiceCallback);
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
		boolean bool = useSDKEncrpyt;
		if ((!bool) && (this.sdkService.getServiceInfo() != null) && (!this.sdkService.getServiceInfo().supportEncrypt)) {
			LogUtil.debug("Plugin.LoginLogic", "detect appstore not support encrypt! appver = ", this.sdkService.getServiceInfo().appVersion);
			if (loginInfo.getLoginType() != 1) {
				LogUtil.debug("Plugin.LoginLogic", "force use sdk!");
				bool = true;
			}
		}
		JsonCallback localCallback = new JsonCallback() {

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

		if ((this.lastLoginAccount != null) && (this.lastLoginAccount.equals(this.account))) {
			loginWithCachedResult(localCallback);
		} else {
			this.sdkService.login(localCallback, loginInfo, bool, true);
		}
	}

	public void detectAppStoreSupport(final LoginCallback callback) {
		boolean bool;

		LoginInfo localLoginInfo = buildLoginParams(true, true, null, null);
		JsonCallback localJsonCallback = new JsonCallback() {

			@Override
			public void onResult(JSONObject result) {
				LoginResult localResult = new LoginResult();
				try {
					int i = result.optInt("errno", -1);
					localResult.setMessage(result.optString("errmsg", ""));
					localResult.setErrorCode(i);
					localResult.setSuccess(i == 0);
					if (i == 0) {
						LoginLogic.this.lastQt = AccessTokenStore.getQt();
						LoginLogic.this.lastLoginAccount = LoginLogic.this.account;
					}
				} catch (Throwable localThrowable) {
					localThrowable.printStackTrace();
				}
				callback.onResult(localResult);
			}

		};
		if (ServiceConnector.appStoreVersion < 70) {
			LogUtil.debug("Plugin.LoginLogic", "detect appstore not support encrypt! appver = " + ServiceConnector.appStoreVersion);
			if (localLoginInfo.getLoginType() != 1) {
				LogUtil.debug("Plugin.LoginLogic", "force use sdk!");
				bool = true;
			} else {
				bool = false;
			}
		} else {
			bool = false;
		}
		this.sdkService.login(localJsonCallback, localLoginInfo, bool, false);
	}

	public void setExtraInfo(ExtraInfo paramExtraInfo) {
		this.extraInfo = paramExtraInfo;
	}

	public void setAutoLoginCallback(LoginStateListener paramLoginStateListener) {
		this.autoLoginCallback = paramLoginStateListener;
	}

	public void setAccountCredentials(AccountCredential paramCredential, String paramString) {
		this.sdkService.setCredentials(paramCredential, paramString);
	}

	public void setRetryHandler(RetryHandler paramRetryHandler) {
		this.sdkService.setRetryHandler(paramRetryHandler);
	}

	public void setAccount(String paramString) {
		this.account = paramString;
	}

	public void showWelcomeDialog(String paramString1, String paramString2) {
		showAccountView(paramString1, LoginEnum.getValue(LoginEnum.StringKey.user360), paramString2);
	}

	public void setServiceParams(String paramString1, String paramString2, String paramString3) {
		this.sdkService.setServiceParams(paramString1, paramString2, paramString3);
	}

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

	private void showAccountView(String paramString1, String paramString2, String paramString3) {
		if (paramString1 != null)
			AccountView.getInstance(this.context, paramString3).show(paramString1, paramString2);
	}

	private void showWelcomeIfNeeded(String paramString, JSONObject paramJSONObject) {
		if (paramJSONObject != null) {
			try {
				if (paramJSONObject.optInt("errno", -1) != 0) {
					LogUtil.debug("Plugin.LoginLogic", "login error return!");
					return;
				}
			} catch (Exception localException) {
				LogUtil.error("Plugin.LoginLogic", "check show wellcome error!", localException);
				return;
			}
			// 登录成功弹出Wellcom Dialog
			if ((this.autoLogin || this.intent.getBooleanExtra("autologin_noui", false)) && !this.intent.getBooleanExtra("hide_wellcom", false)) {
				LogUtil.debug("Plugin.LoginLogic", "show Wellcome UI!");
				showWelcomeDialog(paramString, null);
			}
		}
	}

	private void statOnLoginReturn(String paramString, JSONObject paramJSONObject) {
		int i = -1;
		String str1 = "";
		try {
			i = paramJSONObject.optInt("errno", -1);
			str1 = paramJSONObject.optString("errmsg", "");
			str1 = LoginHelper.getErrorMessage(i, str1);
		} catch (Exception localException) {
			LogUtil.error("Plugin.LoginLogic", "statOnLoginReturn Error!", localException);
		}
		HashMap localHashMap = new HashMap();
		localHashMap.put("login_is_auto", this.autoLogin ? "false" : "true");
		int j = LoginTypeUtils.getAccountType(paramString);
		String str2;
		if (1 == j)
			str2 = "mail";
		else if (2 == j)
			str2 = "phone";
		else
			str2 = "user_name";
		localHashMap.put("login_account_type", str2);
		if (i != 0) {
			localHashMap.put("login_error_msg", str1);
			localHashMap.put("login_error_no", "" + i);
		}
		if (i == 0)
			str2 = "360sdk_login_success";
		else
			str2 = "360sdk_login_failed";
		
		this.statReported = true;
		QHStatDo.event(str2, localHashMap);
		StatReporter.onEvent(this.context, str2, localHashMap);
		if (i == 0) {
			int loginMethod = getLoginType();
			StatLog.log("jw", "login success type1:" + loginMethod);
			if ((loginMethod == 4) && (!this.fromSafeSso))
				return;
			if (loginMethod == 4)
				loginMethod = 6;
			localHashMap = new HashMap();
			localHashMap.put("login_from_type", "" + loginMethod);
			StatReporter.onEvent(this.context, "360sdk_login_success", localHashMap);
		}
	}

	private void trimLoginResult(JSONObject paramJSONObject) {
		LogUtil.debug("Plugin.LoginLogic", "trimLoginResult");
		if (paramJSONObject != null)
			try {
				if (paramJSONObject.has("user"))
					paramJSONObject.remove("user");
				JSONObject localJSONObject = paramJSONObject.optJSONObject("data");
				if ((localJSONObject != null) && (localJSONObject.has("qid")))
					localJSONObject.remove("qid");
			} catch (Exception localException) {
			}
	}

	private void onLoginReturn(final String account, final JSONObject result, final JsonCallback callback) {
		LogUtil.debug("Plugin.LoginLogic", "onLoginReturn res = ", result);

		final Handler localHandler = new Handler();
		if (this.loginLock.isLocked()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					loginLock.await();
					localHandler.post(new Runnable() {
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

	public void handleLoginResult(String paramString, JSONObject paramJSONObject, final JsonCallback callback) {
		if (!isValidListener(callback)) {
			return;
		}
		LoginStateUtil.saveLastAccount(this.context, paramString);
		saveCookie(paramJSONObject, paramString);
		final boolean bool1 = this.intent.getBooleanExtra("hide_guide", false);
		int i = getGuideFlag(bool1);
		int j = paramJSONObject.optInt("errno", -1);
		boolean bool2 = false;
		if (j != 0) {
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

		if (j == 0) {
			if ((!TextUtils.isEmpty(this.pendingAccount)) && (this.pendingAccount.equals(paramString))) {
				Intent localIntent = new Intent();
				localIntent.putExtra("is_in_sdk_call", true);
				localIntent.putExtra("function_code", 269);
				localIntent.putExtra("screen_orientation", this.intent.getBooleanExtra("screen_orientation", true));
				localIntent.putExtra("login_name", account);
				PrefUtils.dispatch(this.context, localIntent, new IDispatcherCallback() {
					@Override
					public void onFinished(String param1String) {
						showWelcomeIfNeeded(account, result);
						callback.onResult(result);
					}
				});
				this.pendingAccount = null;
			} else if ((bool1) || (i == 0)) {
				bool2 = true;
			} else {
				startLoginTask(paramString, callback, paramJSONObject, i);
			}
		} else {
			bool2 = true;
		}
		if (bool2) {
			setResultHandled(false);
			if (j != 0) {
				AccessTokenStore.clear();
			}
			showWelcomeIfNeeded(paramString, paramJSONObject);
			callback.onResult(paramJSONObject);
		}
		statOnLoginReturn(paramString, paramJSONObject);
		long l = System.currentTimeMillis() - this.loginStartTime;
		LoginTimer.record(this.context, l);
	}

	private int getGuideFlag(boolean paramBoolean) {
		int i = 0;
		if (!paramBoolean)
			if (!this.intent.hasExtra("guide_flg")) {
				i = 2;
			} else {
				i = this.intent.getIntExtra("guide_flg", 0);
				if (PrefUtils.hasFlag(i, 2)) {
					boolean bool1 = AccountBindChecker.isDeviceBound(this.context);
					boolean bool2 = AccountBindChecker.isAccountBound(this.context, AccessTokenStore.getQid());
					if ((bool1) || (bool2))
						i = PrefUtils.clearFlag(i, 2);
				}
			}
		return i;
	}

	public static synchronized void setCurrentListener(JsonCallback paramJsonCallback) {
		if (currentListener != paramJsonCallback)
			if (currentListener != null) {
				currentListener.cancel();
			}
		currentListener = paramJsonCallback;
	}

	public void onLoginSuccess(JSONObject paramJSONObject,String paramString1, String paramString2, boolean paramBoolean2) {
		String str1;
		String str2;

		LogUtil.debug("Plugin.LoginLogic", "[onLoginSuccess] userName=" + paramString1 + ", pwd=***" + ", isPwdChanged=" + paramBoolean2);
		StatLog.log("jw", "type:" + getLoginType());
		ChannelInfo.setNotInSdkCall(!this.intent.getBooleanExtra("is_in_sdk_call", false));

		LogUtil.debug("Plugin.LoginLogic", "onLoginSuccess Entry!");
		if (this.failedAccounts.contains(paramString1)) {
			this.failedAccounts.remove(paramString1);
		}
		saveCookie(paramJSONObject, paramString1);
		saveUserNameAndPwd(paramString1, paramString2, this.autoLogin, paramBoolean2);
		saveBindState(paramString1);
		saveQtToCache(paramString1);
		LogUtil.debug("Plugin.LoginLogic", "[saveTokenAccountAndQT] mQTFromSafeSSO=" + this.fromSafeSso);
		if (!this.fromSafeSso) {
			saveTokenAccountAndQT(paramJSONObject, paramString1);
		}
		trimLoginResult(paramJSONObject);
		LogUtil.debug("Plugin.LoginLogic", "[LoginCookieUtils info] username=" + AccessTokenStore.getUserName() + ", nick=" + AccessTokenStore.getNickName() + ", qid=" + AccessTokenStore.getQid() + ", usermail=" + AccessTokenStore.getUserMail() + ", token=***");
		int loginMethod = getLoginType();
		LogUtil.debug("Plugin.LoginLogic", "autoLogin getLoginMethodType = " + loginMethod);
		if (loginMethod == 4) {
			setServiceParams(paramString1, AccessTokenStore.getQt(), AccessTokenStore.getQid());
		}
		if (!this.fromSafeSso) {
			str1 = AccessTokenStore.getQt();
			str2 = AccessTokenStore.getQid();
			AccountRecorder.record(this.context, paramString1, "", str2, str1);
		}
		LoginStateUtil.setLoggedIn(this.context, true);
		LogUtil.debug("Plugin.LoginLogic", "login cost = " + (System.currentTimeMillis() - this.loginStartTime));
	}

	public void setTokenParamFlag(boolean paramBoolean) {
		this.hasTokenParam = paramBoolean;
	}

	private void saveTokenAccountAndQT(JSONObject paramJSONObject, String paramString) {
		LogUtil.debug("Plugin.LoginLogic", "saveTokenAccountAndQT Entry! account: " + paramString + " res: " + paramJSONObject);
		TokenStore localTokenStore = TokenStore.getInstance(this.context);
		if (localTokenStore == null) {
			return;
		}
		String str2 = AccessTokenStore.getQt();
		String str1 = null;
		String str3 = null;
		try {
			JSONObject localJSONObject = paramJSONObject.getJSONObject("data");
			str1 = localJSONObject.getString("access_token");
			localJSONObject.put("qid", AccessTokenStore.getQid());
			str3 = paramJSONObject.toString();
		} catch (Exception localException) {
			LogUtil.error("Plugin.LoginLogic", "saveTokenAccountAndQT Exception!", localException);
		}
		if ((!TextUtils.isEmpty(str1)) && (!TextUtils.isEmpty(str3)) && (!TextUtils.isEmpty(paramString)) && (!TextUtils.isEmpty(str2))) {
			localTokenStore.save(paramString, str1, str2, str3);
			AccessTokenStore.setAccessToken(str1);
		}
	}

	public void loginWithCachedResult(JsonCallback paramJsonCallback) {
		AccessTokenStore.setQt(this.lastQt);
		this.sdkService.loginWithCache(paramJsonCallback);
		this.lastLoginAccount = null;
	}

	public void setGameId(String paramString) {
		this.gameId = paramString;
	}

	public void loginWithCachedQt(String str, String paramString2) {
		if (!TextUtils.isEmpty(str)) {
			setQt(str);
			if (getLoginType() == 0) {
				setLoginType(4);
			}
			setAccount(paramString2);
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

	public boolean checkAutoLoginByService(boolean paramBoolean) {
		boolean bool = true;
		LogUtil.debug("Plugin.LoginLogic", "checkAutoLoginByAccountService entry!: ", paramBoolean);
		if (this.sdkService.isAvailable()) {
			AccountList.AccountInfo localAccountInfo = this.accountList.getLatest();
			if ((localAccountInfo != null) && (this.accountList.canLoginByService(localAccountInfo.getName())) && (localAccountInfo.isFromService())) {
				LogUtil.debug("Plugin.LoginLogic", "should auto login detect can login by service!");
				if (paramBoolean) {
					setLoginType(1);
					setAccount(localAccountInfo.getName());
				}
				return bool;
			}
		}
		return false;
	}

	public boolean canAutoLogin() {
		return this.canAutoLogin;
	}

	public boolean loginByCachedAccount(String paramString) {
		boolean bool = false;
		if (!TextUtils.isEmpty(paramString)) {
			resetLoginState();
			try {
				if ((this.sdkService != null) && (this.sdkService.isAvailable()) && (!this.failedAccounts.contains(paramString)) && (this.accountList.canLoginByService(paramString))) {
					setLoginType(1);
				}
			} catch (Throwable localThrowable) {
				localThrowable.printStackTrace();
			}
			String str = TokenStore.getInstance(this.context).getQt(paramString);
			if (!TextUtils.isEmpty(str)) {
				setQt(str);
				if (getLoginType() == 0) {
					setLoginType(4);
				}
			}
			if (getLoginType() != 0) {
				setAccount(paramString);
				bool = true;
			} else {
				return bool;
			}
		}
		return bool;
	}

	public boolean canAutoLoginBySdkSelf(boolean paramBoolean) {
		boolean bool = true;
		LogUtil.debug("Plugin.LoginLogic", "canAutoLoginBySdkSelf Entry! ", paramBoolean);
		AccountList.AccountInfo localAccountInfo = this.accountList.getLatest();
		if (localAccountInfo != null) {
			String str1 = localAccountInfo.getName();
			if (!TextUtils.isEmpty(str1)) {
				String str2 = localAccountInfo.getPassword();
				if ((TextUtils.isEmpty(str2)) || (str2.length() != 32)) {
					String str3 = TokenStore.getInstance(this.context).getQt(str1);
					if (!TextUtils.isEmpty(str3)) {
						if (paramBoolean) {
							setQt(str3);
							if (getLoginType() == 0)
								setLoginType(4);
						}
						LogUtil.debug("Plugin.LoginLogic", "detect can auto login by cached qt!");
					} else {
						bool = false;
					}
				} else {
					LogUtil.debug("Plugin.LoginLogic", "detect can auto login by username and pwd!");
					if ((getLoginType() == 0) && (paramBoolean)) {
						setLoginType(2);
					}
				}
				if ((bool) && (paramBoolean)) {
					setAccount(str1);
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

	public void unbindSdkService() {
		try {
			if (this.serviceConnector != null) {
				this.serviceConnector.unbind();
				this.serviceConnector = null;
			}
			this.sdkService.setAccountService(null);
		} catch (Throwable localThrowable) {
			LogUtil.error("Plugin.LoginLogic", "", localThrowable);
		}
	}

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

	public static class ExtraInfo {

		private String token = null;
		private String qid = null;
		private String userMail = null;

		public ExtraInfo(String paramString1, String paramString2, String paramString3) {
			this.token = paramString1;
			this.qid = paramString2;
			this.userMail = paramString3;
		}

		public String getToken() {
			return this.token;
		}

		public String getQid() {
			return this.qid;
		}

	}
}
