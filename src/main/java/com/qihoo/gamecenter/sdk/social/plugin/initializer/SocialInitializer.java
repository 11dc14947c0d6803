/*
 * Turns a JSON login response into social-plugin setup: when errno is 0 it starts the plugin or
 * the launcher, then logs in again with the stored access token, broadcasts whether login finished
 * successfully and starts the social task runner on a new thread. Each login callback passes its
 * parsed JSON through procUserLoginResult. That method syncs or reads privacy flags, stores
 * nickname, user name and phone in AccessTokenStore, converts nicknames and strips fields from the
 * JSON in place before it is re-serialized. Failures inside the chain are logged and swallowed, so
 * parse errors yield a result string rather than an exception.
 */
package com.qihoo.gamecenter.sdk.social.plugin.initializer;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.login.plugin.util.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.logic.LoginManager;
import com.qihoo.gamecenter.sdk.login.plugin.task.LoginResultCallback;
import com.qihoo.gamecenter.sdk.social.plugin.service.SocialTaskRunner;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.ApiUtil;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PrivacySetter;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.SocialConfig;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.BulletinController;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.BulletinManager;
import com.qihoo.gamecenter.sdk.support.launcher.LoginLauncher;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocialInitializer {

	/**
	 * Receives the login response string: the processed JSON re-serialized when parsing succeeded,
	 * or the raw response when it did not.
	 */
	public interface LoginCallback {

		public void onResult(String res);
	}

	/**
	 * Returns the response re-serialized from the parsed JSON when errno is 0, and otherwise the
	 * input unchanged; the broadcast and the service start happen in both cases.
	 */
	public static String initFromLoginResult(final Context context, String res) {
        Logger.debug("SocialInitializer", "initFromLoginResult Entry! res = ", res);
        boolean loginSuccess = false;
		try {
			JSONObject json = new JSONObject(res);
			// A missing or non-numeric errno maps to -1, so only an explicit 0 counts as success;
			// for example {"errno":1} skips setup and leaves loginSuccess false.
			if (json.optInt("errno", -1) == 0) {
                loginSuccess = true;
				initSocialPlugin(context, json);
                // Passing null means the token login's processed result is reported to nobody;
                // only its side effects on stored user data and privacy flags take effect.
                startUserLogin(context, null);
                loginSuccess = true;
                res = json.toString();
			}
		} catch (Exception e) {
            Logger.error("SocialInitializer", "initFromLoginResult error!", e);
        }
        // Covers a non-zero errno and a parse failure. An exception thrown after errno 0 was seen
        // leaves loginSuccess true, because the flag is set before setup starts.
        if (!loginSuccess) {
            BulletinManager.getInstance().setLoginState(false, "");
            BulletinController.getInstance().setLoginState(false);
        }
        // The package name extra identifies the sending app to receivers of this broadcast action.
        Intent intent = new Intent("action_login_finish");
        intent.putExtra("packagename", context.getPackageName());
        intent.putExtra("login_success", loginSuccess);
        context.sendBroadcast(intent);
        Logger.debug("SocialInitializer", "login finish broadcast sended! ", loginSuccess);
        // Runs whether or not login succeeded.
        startSocialService(context);
		return res;
	}

	/**
	 * Calls the task runner's start() off the caller's thread, so the caller does not wait for it;
	 * each call spawns a new thread.
	 */
	private static void startSocialService(final Context context) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				SocialTaskRunner.getInstance(context).start();
				super.run();
			}
		};
		thread.start();
	}

	/**
	 * Starts a fresh login. When a callback is given, it reports the processed JSON string, or the
	 * raw response if that could not be parsed.
	 */
	public static void initSocialLogin(Context context, final LoginCallback callback) {
		LoginManager.login(context, new LoginResultCallback() {

			@Override
			public void onLoginResult(String res,
					final Context callbackContext) {
                LogUtil.debug("SocialInitializer", "user login callback res = ", res);
                try {
					JSONObject json = new JSONObject(res);
					procUserLoginResult(callbackContext, json);
                    // Only rewrites res when someone will receive it; procUserLoginResult has
                    // already trimmed json in place, so the callback sees the stripped version.
                    if (callback != null) res = json.toString();
				} catch (Throwable t) {
                    LogUtil.error("SocialInitializer", "userlogin callback error", t);
				}
                if (callback != null) {
                    Logger.debug("SocialInitializer", "after init res = ", res);
                    callback.onResult(res);
                }
            }
		});
	}

	/**
	 * Removes fields from the data object and its accessinfo in place. If either object is
	 * missing, getJSONObject throws; the exception is logged and the removals already made stay
	 * applied.
	 */
	private static void trimLoginResult(JSONObject json) {
        try {
            if (json != null) {
                JSONObject data = json.getJSONObject("data");
                ApiUtil.removeField(data, "weiboexpire");
                ApiUtil.removeField(data, "weibotoken");
                ApiUtil.removeField(data, "weiboexpire");
                ApiUtil.removeField(data, "");
                JSONObject accessinfo = data.getJSONObject("accessinfo");
                ApiUtil.removeField(accessinfo.getJSONObject("user_me"), "");
                ApiUtil.removeField(accessinfo, "token_info");
            }
        } catch (Throwable t) {
            Logger.error("SocialInitializer", "trim login res erro!", t);
            t.printStackTrace();
        }
    }

	/**
	 * Logs in again with the access token and user id held in AccessTokenStore, so both must be
	 * stored before this call; the callback handling matches initSocialLogin.
	 */
	private static void startUserLogin(final Context context, final LoginCallback callback) {
		LoginManager.loginWithToken(context, AccessTokenStore.getAccessToken(), AccessTokenStore.getUserId(),
				new LoginResultCallback() {

					@Override
					public void onLoginResult(String res,
							final Context callbackContext) {
                        LogUtil.debug("SocialInitializer", "user login callback res = ", res);
                        try {
							JSONObject json = new JSONObject(res);
							procUserLoginResult(callbackContext, json);
                            if (callback != null) res = json.toString();
						} catch (Throwable t) {
                            LogUtil.error("SocialInitializer", "userlogin callback error", t);
						}
                        if (callback != null) {
                            Logger.debug("SocialInitializer", "after init res = ", res);
                            callback.onResult(res);
                        }
                    }
				});
	}

    /**
     * Order matters: parsePrivacy and saveUserInfo read privacy and phone before removing them,
     * convertNicks works on the full response, and trimLoginResult runs last. A missing or
     * non-zero errno leaves json untouched.
     */
    private static void procUserLoginResult(Context context, JSONObject json) {
        try {
            if (json.optInt("errno", -1) == 0) {
                JSONObject data = json.getJSONObject("data");
                parsePrivacy(context, data);
                saveUserInfo(context, data);
                convertNicks(context, json);
                trimLoginResult(json);
            }
        } catch (Throwable t) {
            LogUtil.error("SocialInitializer", "procUserLoginResult error", t);
        }
    }

    /**
     * When local settings await sync, they are uploaded and the server's values are ignored.
     * Otherwise both flags are reset to false and set true only if this device's hashed id appears
     * in the matching server list.
     */
    private static void parsePrivacy(Context context, JSONObject data) {
        if (PrivacySetter.getInstance().isNeedSync(context)) {
            PrivacySetter.getInstance().uploadPrivacySettings(context);
        } else {
            if (data != null) {
                PrivacySetter.getInstance().setAgreeAccessContacts(context, false);
                PrivacySetter.getInstance().setAgreeAddNickToInvitemsg(context, false);
                // Hash of the device id, compared with each string in the lists; for example, if
                // sdkaccesscontact contains it, access-contacts becomes true.
                String phoneMd5 = HashUtil.hash(DeviceInfo.getDeviceId(context));
                try {
                    JSONObject privacy = data.getJSONObject("privacy");
                    JSONArray accessphoness = privacy.getJSONArray("sdkaccesscontact");
                    int length = accessphoness.length();
                    for (int i = 0; i < length; ++i) {
                        if (phoneMd5.equals(accessphoness.getString(i))) {
                            PrivacySetter.getInstance().setAgreeAccessContacts(context, true);
                            break;
                        }
                    }
                    // Unlike the first loop this one has no break, so a duplicate entry just sets
                    // the flag again.
                    JSONArray inviters = privacy.getJSONArray("sdkinvitefriendname");
                    length = inviters.length();
                    for (int i = 0; i < length; ++i) {
                        if (phoneMd5.equals(inviters.getString(i)))
                            PrivacySetter.getInstance().setAgreeAddNickToInvitemsg(context, true);
                    }
					// Reached only when both arrays parse; a missing privacy object or array skips
					// the removal and keeps any flags set so far.
					ApiUtil.removeField(data, "privacy");
					ApiUtil.removeField(data, "lastprivacy");
                } catch (Throwable e) {
                    Logger.debug("SocialInitializer", "parsePrivacy error! ", e);
                }
            }
        }
    }

    /**
     * Nickname defaults to an empty string, and user name stays null unless accessinfo.user_me
     * exists.
     */
    private static void saveUserInfo(Context context, JSONObject data) {
        if (data != null) {
            try {
                String nicknameString = data.optString("nick", "");
                String userName = null;
                JSONObject accessinfo = data.optJSONObject("accessinfo");
                if (accessinfo != null) {
                    JSONObject usermeinfo = accessinfo.optJSONObject("user_me");
                    if (usermeinfo != null) {
                        userName = usermeinfo.optString("name", "");
                    }
                }
                AccessTokenStore.setNickname(nicknameString);
                AccessTokenStore.setUserName(userName);
				String phone = data.getString("phone");// throws when "phone" is absent
                AccessTokenStore.setPhone(phone);
                // Removal happens only after the phone is stored, so the field is gone from the
                // JSON later passed to callbacks; a missing phone leaves nickname and user name
                // already saved.
                ApiUtil.removeField(data, "phone");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Takes the whole response rather than its data object; newfriends is looked up under data and
     * may be null when absent, which is passed to ApiUtil as is.
     */
    private static void convertNicks(Context context, JSONObject data) {
        if (data != null) {
            try {
                ApiUtil.convertNicks(context, data, true, 2L);
                JSONArray newfriends = data.getJSONObject("data").optJSONArray("newfriends");
                ApiUtil.convertFriendNicks(context, newfriends, 2L);
                ApiUtil.trimFriendList(newfriends);
            } catch (Exception e) {
                Logger.error("SocialInitializer", "convertNicks error", e);
            }
        }
    }

	/**
	 * SocialConfig.isPluginMode chooses between starting the plugin and launching LoginLauncher
	 * with no extra arguments; the json parameter is not read.
	 */
	private static void initSocialPlugin(final Context context, JSONObject json) {
        if (!SocialConfig.isPluginMode) {
            new LoginLauncher().launch(context, null, null);
        } else {
			PluginStarter.start(context);
        }
    }
}
