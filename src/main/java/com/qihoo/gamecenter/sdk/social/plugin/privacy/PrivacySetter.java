/*
 * Stores two user privacy choices in local preferences and uploads them to a remote service on a
 * background thread. uploadPrivacySettings reads both choices, maps each to "on" or "off", and
 * passes them to syncToService. That method starts a thread which sends a signed request through
 * RetryingRequest.execute and hands the reply to handleSyncResponse. The handler marks a per-user
 * need-sync preference, which isNeedSync later reads.
 */
package com.qihoo.gamecenter.sdk.social.plugin.privacy;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;
import com.qihoo.gamecenter.sdk.login.plugin.net.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class PrivacySetter {

  private static PrivacySetter instance = new PrivacySetter();

  public static PrivacySetter getInstance(){
    return instance;
  }

  /**
   * Sets the flag before parsing, so an empty reply, bad JSON, a nonzero or missing errno, or any
   * status other than 1 leaves the settings marked as needing sync. For example,
   * {"errno":0,"data":{"status":1}} clears the flag, while {"errno":0,"data":{"status":0}} keeps
   * it. A missing "data" or "status" throws, and the catch returns with the flag still set.
   */
  private void handleSyncResponse(Context context, String res){
    Logger.log("Plugin.PrivacySetter","res = ",res);
    setSyncFlag(context, true);
    if(!TextUtils.isEmpty(res)){
      try{
        JSONObject resObj=new JSONObject(res);
        int errno = resObj.optInt("errno",-1);
        if(0==errno){
          JSONObject data = resObj.getJSONObject("data");
          int status = data.getInt("status");
          if(1==status){
            setSyncFlag(context,false);
          }
        }
      }catch(Exception e){
        return;
      }
    }
  }

  private void syncToService(final Context context,final Map fields){
    new Thread(new Runnable() {

      // Puts appid and nonce in the basic list. Puts the access token, SDK version, hashed machine
      // id and every entry of fields in the parameter list. Each value in fields is cast to
      // String, so a non-String value throws ClassCastException. The same sign key is used to
      // build the URL and to decrypt the reply.
      final String sendSyncRequest(Context context, Map fields){
        List<PrefUtils.NameValuePair2> basic = new ArrayList<PrefUtils.NameValuePair2>();
        String appid = DeviceInfo.getAppId(context);
        String nonce = ApiUtil.createNonce();
        String token = AccessTokenStore.getAccessToken();
        basic.add(new PrefUtils.NameValuePair2("appid", appid));
        basic.add(new PrefUtils.NameValuePair2("nonce", nonce));
        List<PrefUtils.NameValuePair2> param = new ArrayList<PrefUtils.NameValuePair2>();
        param.add(new PrefUtils.NameValuePair2("access_token", token));
        String sdkver = PrefUtils.getSdkVersion();
        param.add(new PrefUtils.NameValuePair2("sdkver", sdkver));
        String mid = HashUtil.hash(ApiUtil.getMachineId(context));
        param.add(new PrefUtils.NameValuePair2("mid", mid));
        Set<String> keys = fields.keySet();
        for(String key:keys){
          String value = (String)fields.get(key);
          param.add(new PrefUtils.NameValuePair2(key, value));
        }
        String sign = ApiUtil.getSignKey();
        String url = ApiUtil.buildUrl("https://social.example/11/user/setprivacy?", basic, param, param, sign);
        Logger.log("Plugin.PrivacySetter","url = ",url);
        return ApiUtil.decrypt(HttpUtil.request(context,url,sign), sign);
      }

      @Override
      public void run() {
        Logger.log("Plugin.PrivacySetter","syncToService Entry!"," fields = "
                ,fields);
        // the request itself is performed by the client through this callback
        RetryingRequest.RequestSupplier callback = new RetryingRequest.RequestSupplier(){
          @Override
          public String get(){
            return sendSyncRequest(context, fields);
          }
        };
        // Runs on the new thread, so handleSyncResponse and its preference writes happen off the
        // caller's thread.
        String res = RetryingRequest.execute(context,callback);
        handleSyncResponse(context,res);
      }
    }).start();
  }

  /**
   * The key includes the current user id, so each user keeps a separate flag. Passing true stores
   * "true" and passing false removes the key.
   */
  private void setSyncFlag(Context context,boolean needSync){
    if(needSync){
      String key = "user_privacy_setting_need_sync_" + AccessTokenStore.getUserId();
      PrefsUtil.putPreference(context,key,"true");
    }else{
      String key = "user_privacy_setting_need_sync_" + AccessTokenStore.getUserId();
      PrefsUtil.removePreferences(context, new String[]{key});
    }
  }

  /**
   * Saved with saveSetting and read back by isAgreeAccessContacts through loadSetting, a different
   * pair of calls from the nickname choice, which uses putPreference and getPreference.
   */
  public void setAgreeAccessContacts(Context context, boolean agree){
    String key = "usr_agree_access_contacts";
    PrefsUtil.saveSetting(context, key, agree?"true":"false");
  }

  /**
   * Only the exact string "true" counts as agreement; a missing or any other value yields false.
   */
  public boolean isAgreeAccessContacts(Context context){
    String key = "usr_agree_access_contacts";
    String prop = PrefsUtil.loadSetting(context, key);
    return (prop!=null && prop.equals("true"));
  }

  public void setAgreeAddNickToInvitemsg(Context context, boolean agree){
    String key = "usr_agree_add_nick_to_invitemsg";
    PrefsUtil.putPreference(context, key, agree?"true":"false");
  }

  public boolean isAgreeAddNickToInvitemsg(Context context){
    String key = "usr_agree_add_nick_to_invitemsg";
    String prop = PrefsUtil.getPreference(context, key);
    return (prop!=null && prop.equals("true"));
  }

  /**
   * Builds the same user-specific key as setSyncFlag, so it must be called while the same user id
   * is current.
   */
  public boolean isNeedSync(Context context){
    String syncFlag = "user_privacy_setting_need_sync_" + AccessTokenStore.getUserId();
    String prop = PrefsUtil.getPreference(context, syncFlag);
    return (prop!=null && prop.equals("true"));
  }

  /**
   * Returns at once without waiting for the upload; its outcome shows later only through
   * isNeedSync.
   */
  public void uploadPrivacySettings(Context ctx){
    boolean agreeAccessContacts = isAgreeAccessContacts(ctx);
    boolean agreeAddNickToInvitemsg = isAgreeAddNickToInvitemsg(ctx);
    Map fields = new HashMap<String,String>();
    fields.put("sdkaccesscontact", agreeAccessContacts?"on":"off");
    fields.put("sdkinvitefriendname", agreeAddNickToInvitemsg?"on":"off");
    syncToService(ctx,fields);
  }
}
