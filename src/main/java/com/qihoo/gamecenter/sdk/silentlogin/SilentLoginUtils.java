/*
 * Runs a silent login that falls back step by step: a stored QT credential first (login type 4),
 * then a stored account and password (type 2), and finally a random account registration followed
 * by a login with the new account. silentLogin picks the step and loginWithResult sends it, then
 * reads errno and errmsg from the reply's "content" object. After a failure that is not one of the
 * kept error codes, the callback clears the stored credential, sets the matching static flag and
 * calls silentLogin again, so the next pass skips that step. Success and the ending error paths
 * clear both flags, so the following call starts again from QT.
 */
package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.silentlogin.LoginCallback;
import com.qihoo.gamecenter.sdk.silentlogin.RegisterResult;
import com.qihoo.gamecenter.sdk.silentlogin.LoginSession;
import com.qihoo.gamecenter.sdk.silentlogin.PluginLoginSession;
import com.qihoo.gamecenter.sdk.silentlogin.AuthCallback;
import com.qihoo.gamecenter.sdk.silentlogin.RegisterCallback;
import com.qihoo.gamecenter.sdk.silentlogin.task.RandomRegistTask;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.logic.JsonCallback;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.suspend.cloud.CloudControlSwitch;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SilentLoginUtils {
	
	/**
	 * Set when a QT login fails with a non-kept errno, so the next silentLogin pass skips QT even
	 * if a QT is still stored; cleared by resetFlags or setQtFailed(false). Both flags are static,
	 * so they are shared across calls and login callbacks.
	 */
	private static AtomicBoolean qtFailed = new AtomicBoolean(false);
	private static AtomicBoolean accountFailed = new AtomicBoolean(false);
	
	/**
	 * Both errmsg and errno come from the "content" object inside the reply, not from its top
	 * level.
	 */
	private static String getErrMsg(String result) {
		return JsonParser.getString(
				parseContent(result),
				"errmsg");
	}

	/**
	 * For a reply of {"content":{"errno":0}} this returns 0, which loginWithResult treats as
	 * success.
	 */
	private static int getErrno(String result) {
		return JsonParser.getInt(
				parseContent(result),
				"errno");
	}

	private static JSONObject parseContent(String result) {
		JSONObject jsonObj = JsonParser.parse(result);
		return JsonParser.getJSONObject(
				jsonObj,
				"content");
	}
	
	/**
	 * 组建SESSION对象
	 */
	private static LoginSession createLoginSession(
			final Context context, final Intent intent,
			final LoginInfo loginInfo, final AuthCallback callback) {

		// The session's JSON callback does nothing; the login outcome reaches this class only
		// through the LoginCallback passed to session.login.
		final LoginSession session = new PluginLoginSession(
				loginInfo, new JsonCallback() {
					@Override
					public void onJsonResult(JSONObject result) {
					}
				});

		bindContext(context, intent, session, callback);
		return session;
	}
	
	public static LoginInfo createLoginInfo(boolean autoLogin,
			int loginType) {
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setAutoLogin(autoLogin);
		loginInfo.setLoginType(loginType);
		return loginInfo;
	}
	
	/**
	 * Each time the session asks, the provider returns the same context and intent captured here.
	 * For login right after registration, that intent carries the isRegistLoginJust flag.
	 */
	private static void bindContext(final Context context, final Intent intent, LoginSession session,
			AuthCallback callback) {
		session
				.setContextProvider(new LoginSession.ContextProvider() {
					@Override
					public Context getContext() {
						return context;
					}

					@Override
					public Intent getIntent() {
						return intent;
					}
				});
		
	}

	/**
	 * With no network this returns before a session is created, so neither the login nor the auth
	 * callback runs.
	 */
	public static void loginWithResult(final Context context,final Intent intent,
			LoginInfo info, final boolean needLogin,
			final AuthCallback callback) {
		if (!isNetworkAvailable(context)) {
			Logger.log("silentLogTag", "断网了，88-->end");
			return;
		}
		
		LoginSession session = createLoginSession(context, intent, info, callback);
		
		session.login(needLogin, new LoginCallback() {
			@Override
			public void onLoginResult(String result, LoginInfo loginInfo) {
				Logger.log("silentLogTag", "登录结果返回：loginType:" + loginInfo.getLoginType()+',' + "result" + result);
				Logger.log("SilentLoginUtils", "result:", result);
				// login success
				if (getErrno(result) == 0) {
					// Clearing both flags after success means the next silentLogin tries QT again
					// first.
					resetFlags();
					if(loginInfo != null) {
						if(loginInfo.getLoginType() == 4) {
							Logger.log("silentLogTag", "使用QT登录成功  --> end");
							LoginStats.report(context, "silent_loginbyQt_success");
						}
						if(loginInfo.getLoginType() == 2) {
							Logger.log("silentLogTag", "使用帐号密码登录成功  --> end");
							// Only registerWithAccount sets isRegistLoginJust, so this separates
							// login right after registration from an ordinary account login in the
							// stats.
							if(intent != null && intent.getBooleanExtra("isRegistLoginJust", false)) {
								LoginStats.report(context, "silent_registerLoginbyAccount_success");
							} else {
								LoginStats.report(context, "silent_loginbyAccount_success");
							}
						}
					}
					
					LoginStats.report(context, "silent_login_success");
				} else {
					if(loginInfo.getLoginType() == 4) {
						// Errno -1, -2 and -4 keep the QT and end the chain. Any other code clears
						// the QT, sets qtFailed and retries. For example, errno 7 sets qtFailed to
						// true, clears the QT and calls silentLogin, which then moves on to the
						// stored account or to registration.
						if (getErrno(result) != -1
								&& getErrno(result) != -2 && getErrno(result) != -4) {
							LoginStats.reportError(context, "silent_loginbyQt_failed",
									getErrno(result), getErrMsg(result));
							Logger.log("silentLogTag",
									"QT登录 "+"登录结果:网络异常内容，"
											+ getErrMsg(result) + ",errno:"
											+ getErrno(result));
							qtFailed.set(true);
							// accountFailed is cleared so the retry may still try the stored
							// account and password.
							accountFailed.set(false);
							Logger.log("silentLogTag", "QT登录 登录失败:清除QT --> start");
							AccountStorage.clearQt(context);
							Logger.log("silentLogTag", "QT登录 登录失败:清除QT --> end");
							Logger.log("silentLogTag",
									"QT登录 登录失败:清除QT完成，当前QT为 -->"
											+ "***");
							//重新进入静默登录流程
							silentLogin(context, needLogin, callback);
						}else {
							Logger.log("silentLogTag", "QT登录 "+"登录失败: errno=-1 --> end");
							resetFlags();
							LoginStats.reportError(context, "silent_loginbyQt_failed",
									getErrno(result), getErrMsg(result));
						}
					}else if(loginInfo.getLoginType() == 2) {
						// This branch never calls silentLogin, so a freshly registered account
						// that fails to log in does not start another registration. It only
						// decides whether to delete the saved account.
						if(intent != null && intent.getBooleanExtra("isRegistLoginJust", false)) {
							// Besides -1, -2 and -4, errno 5010 also keeps the saved account here.
							if (getErrno(result) != -1
									&& getErrno(result) != 5010 && getErrno(result) != -2 && getErrno(result) != -4) {
								Logger.log("silentLogTag", "从注册直接进入帐号密码登录, "+"登录结果:网络异常内容，"
										+ getErrMsg(result) + ",errno:"
										+ getErrno(result));
								Logger.log("silentLogTag", "从注册直接进入帐号密码登录失败:清除账号信息 --> start");
								AccountStorage.clearAccount(context);
								Logger.log("silentLogTag", "从注册直接进入帐号密码登录失败:清除账号信息 --> end ");
								Logger.log("silentLogTag",
										"从注册直接进入帐号密码登录 登录失败:清除帐号完成，当前账号密码为 -->"
										+ " acc:"+AccountStorage.getAccount(context) + ",pwd:" + "***");
							} else {
								Logger.log("silentLogTag",
										"从注册直接进入帐号密码登录，结果：网络异常或者5010错误，不清除账号信息:"+
												getErrno(result) +","+getErrMsg(result));
							}
							Logger.log("silentLogTag", "从注册直接进入帐号密码登录，登录错误，流程结束 --> end");
							resetFlags();
							LoginStats.reportError(context, "silent_registerLoginbyAccount_failed",
									getErrno(result), getErrMsg(result));
						} else {
							// Ordinary account login: a non-kept errno sets accountFailed, deletes
							// the account and retries. If qtFailed is still set from an earlier
							// pass in the same chain, that retry goes straight to random
							// registration.
							if (getErrno(result) != -1
									&& getErrno(result) != 5010 && getErrno(result) != -2 && getErrno(result) != -4) {
									LoginStats.reportError(context, "silent_loginbyAccount_failed",
											getErrno(result), getErrMsg(result));
									Logger.log("silentLogTag", "帐号密码登录, "+"登录结果:网络异常内容，"
											+ getErrMsg(result) + ",errno:"
											+ getErrno(result));
									accountFailed.set(true);
								Logger.log("silentLogTag", "从注册直接进入帐号密码登录失败:清除账号信息 --> start");
								AccountStorage.clearAccount(context);
								Logger.log("silentLogTag", "从注册直接进入帐号密码登录失败:清除账号信息 --> end ");
								Logger.log("silentLogTag",
										"从注册直接进入帐号密码登录 登录失败:清除帐号完成，当前账号密码为 -->"
										+ " acc:"+AccountStorage.getAccount(context) + ",pwd:" + "***");
								silentLogin(context, needLogin, callback);
							}else {
								Logger.log("silentLogTag", "帐号密码登录，结果：网络异常或者5010错误，不清除账号信息:"
										 + getErrno(result) + "," + getErrMsg(result));
								Logger.log("silentLogTag", "帐号密码登录，结果：网络异常或者5010错误，流程结束 --> end");
								resetFlags();
								LoginStats.reportError(context, "silent_loginbyAccount_failed",
										getErrno(result), getErrMsg(result));
							}
						}
					}
				}
			}

			@Override
			public void onAuthResult(String result) {
				if (callback != null) {
					Logger.log("silentLogTag", "授权回调  --> end ");
					callback.onAuthResult(result);
				}
			}
		});
	}

	public static void silentLogin(Context context, boolean needLogin,
			AuthCallback callback) {
		Logger.log("silentLogTag", "静默登录方法调起-->start");
		LoginStats.report(context, "silent_login_invoke");
		// A silent-login switch value of 0 disables the whole flow, after the invoke event has
		// already been reported.
		if (CloudControlSwitch.getSilentLoginSwitch(context) == 0) {
			Logger.log("silentLogTag", "静默登录方法 云控关闭-->end");
			return;
		}
		
		if (!isNetworkAvailable(context)) {
			Logger.log("silentLogTag", "断网了，88-->end");
			return;
		}
		
		Logger.log("silentLogTag", "开始静默登录 --> start");
		Logger.log("silentLogTag", "开始静默登录 -->:QT的tag值："+qtFailed.get() + ",帐号密码的tag值：" + accountFailed.get());
		// login with QT
		if (hasQtConfigured(context)
				&& !qtFailed.get()) {
			Logger.log("silentLogTag", "使用QT登录 --> start");
			Logger.log("silentLogTag", "使用QT登录   qt="+"***");
			Logger.log("silentLogTag", "使用QT登录   loginType=4");
			LoginStats.report(context, "silent_loginbyQt_invoke");
			LoginInfo loginInfo = createLoginInfo(true,
					4);
			loginInfo.setQt(AccountStorage.getQt(context));
			// A fresh Intent without isRegistLoginJust makes a failure here follow the ordinary
			// error branches, which may retry.
			loginWithResult(context, new Intent(), loginInfo,
					needLogin, callback);
		}
		// login with account
		else if (hasAccountConfigured(context) 
				&& !accountFailed.get()) {
			Logger.log("silentLogTag", "使用帐号密码登录 --> start");
			LoginStats.report(context, "silent_loginbyAccount_invoke");
			LoginInfo loginInfo = createLoginInfo(true,
					2);
			// The stored password passes through HashUtil.hash before it is set on the login info;
			// the same is done in registerWithAccount.
			loginInfo.setPassword(HashUtil.hash(AccountStorage
					.getPassword(context)));
			Logger.log("silentLogTag", "使用帐号密码登录   pass="+"***");
			loginInfo.setAccount(AccountStorage.getAccount(context));
			Logger.log("silentLogTag", "使用帐号密码登录   acc="+AccountStorage.getAccount(context));
			loginWithResult(context, new Intent(), loginInfo,
					needLogin, callback);
		} else {
			Logger.log("silentLogTag", "使用注册 --> start");
			LoginStats.report(context, "silent_register_invoke");
			randomAccountRegister(context, needLogin, callback);
		}
	}
	
	/**
	 * Lets other code mark QT as failed, or clear that mark, before the next silentLogin pass.
	 */
	public static void setQtFailed(boolean failed) {
		qtFailed.set(failed);
	}
	
	private static boolean hasQtConfigured(Context context) {
		return !TextUtils.isEmpty(AccountStorage.getQt(context));
	}
	
	
	/**
	 * Account login needs both a non-empty password and a non-empty account.
	 */
	private static boolean hasAccountConfigured(Context context) {
		return !TextUtils.isEmpty(AccountStorage
				.getPassword(context))&&!TextUtils.isEmpty(AccountStorage.getAccount(context));
	}

	/**
	 * Called on success and on every failure path that ends the chain, so a later silentLogin call
	 * starts over from QT.
	 */
	private static void resetFlags() {
		qtFailed.set(false);
		accountFailed.set(false);
	}
	
	/**
	 * 网络是否连接正常
	 * @param context
	 * @return boolean true 正常  false 不正常
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any network reports connected or connecting. A missing service,
		// a null array or any Throwable all give false.
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null)
				return false;
			else {
				NetworkInfo[] nis = cm.getAllNetworkInfo();
				if (nis == null)
					return false;
				for (NetworkInfo ni : nis) {
					if (ni.isConnectedOrConnecting())
						return true;
				}
				return false;
			}
		} catch (Throwable e) {
		}
		return false;
	}
	
	/**
	 * Builds the intent handed to RandomRegistTask. screen_orientation is true only when the
	 * current orientation is landscape, and the other extras are fixed values.
	 */
	private static Intent createContainerIntent(Context c) {

		int ori = c.getResources().getConfiguration().orientation;
		boolean scrOri = ori == Configuration.ORIENTATION_LANDSCAPE;

		Intent intent = new Intent(c, ContainerActivity.class);
		intent.putExtra("screen_orientation", scrOri);
		intent.putExtra("function_code", 257);
		intent.putExtra("hide_wellcom", false);
		intent.putExtra("autologin_noui", true);
		intent.putExtra("show_dlg_on_failed_autologin", false);
		intent.putExtra("_onekey_login_slient", false);
		return intent;
	}
	
	/**
	 * The password is the plain one from registration and is hashed here. The isRegistLoginJust
	 * extra sends failures to the branch that never retries.
	 */
	private static void registerWithAccount(Context context, String acc,
			String pass, boolean isLogin, final AuthCallback callback) {
		LoginStats.report(context, "silent_registerLoginbyAccount_invoke");
		LoginInfo loginInfo = new LoginInfo();

		loginInfo.setPassword(HashUtil.hash(pass));
		loginInfo.setAccount(acc);
		// setVersion is called on the LoginInfo class rather than on this instance.
		LoginInfo.setVersion("1");

		loginInfo.setAutoLogin(true);
		loginInfo.setLoginType(2);

		Intent intent = new Intent();
		intent.putExtra("isRegistLoginJust", true);
		loginWithResult(context, intent, loginInfo, isLogin, callback);
	}
	
	/**
	 * Registration runs only when the network is up; with no network it reports an error with code
	 * -1 and returns without touching the flags.
	 */
	public static void randomAccountRegister(final Context context,
			final boolean isLogin, final AuthCallback callback) {
		Logger.log("silentLogTag", "随机快速注册：doRandomAccountRegister()--> begin");
		if(!isNetworkAvailable(context)) {
			Logger.log("silentLogTag", "随机快速注册：network_errno 流程结束--> end");
			LoginStats.reportError(context, "silent_register_failed",-1, "网络错误");
			return;
		}
		
		final Intent intent = createContainerIntent(context);
		RandomRegistTask registTask = new RandomRegistTask(context,intent);

		/*
		 * 注册成功后保存账号密码，并用该账号登录
		 */
		registTask.start(new RegisterCallback() {
			@Override
			public void onRegisterResult(RegisterResult mResult, Context mContext) {
				// A null result reports an error and returns without resetting the flags.
				if (mResult == null) {
					Logger.log("silentLogTag",
							"随机快速注册： doRandomAccountRegister() failed--> end");
					LoginStats.reportError(mContext, "silent_register_failed", -1,
							"result为空");
					return;
				}

				if (mResult.code == 0) {
					LoginStats.report(mContext, "silent_register_success");
					Logger.log("silentLogTag",
							"随机快速注册：doRandomAccountRegister()--> end: success");
					Logger.log("silentLogTag",
							"随机注册成功，更新账号密码");
					// Clearing first makes the new account and password replace any earlier stored
					// pair before the login with them starts.
					AccountStorage.clearAccount(mContext);
					AccountStorage.saveAccount(mContext, mResult.account, mResult.password);
					Logger.log("silentLogTag",
							"随机注册成功，更新账号密码，当前账号 acc:" + AccountStorage.getAccount(mContext)  + ",密码pwd:" + "***");
					registerWithAccount(mContext, mResult.account, mResult.password, isLogin, callback);
				} else {
					// A null or empty message is reported as an empty string.
					String errMsg = TextUtils.isEmpty(mResult.message)?"":mResult.message;
					LoginStats.reportError(mContext, "silent_register_failed", mResult.code,
							errMsg);
					Logger.log("silentLogTag",
							"随机快速注册：doRandomAccountRegister()--> end: fail");
					// On a registration error the flags are reset so the next silentLogin call
					// begins again from QT.
					resetFlags();
				}
			}
		});
	}
}
