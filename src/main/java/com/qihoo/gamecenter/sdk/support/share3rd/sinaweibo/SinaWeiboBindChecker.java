/*
 * Entry point for the Sina Weibo bind check. run starts a BindCheckTask, which calls back into
 * startBindActivity when the server reply needs a bind step. The task and the activity launch both
 * use the context passed to the constructor, not the one given to run. desKey is written by the
 * task for its encrypted request.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.common.util.Logger;

import org.json.JSONObject;

public class SinaWeiboBindChecker implements LoginModule.TaskHandler {
    private String containerActivityClass = "com.qihoo.gamecenter.sdk.activity.ContainerActivity";
    Context context;
    String desKey;

    public SinaWeiboBindChecker(Context ctx) {
        context = ctx;
    }

    /**
     * Builds {"errno":0,"errmsg":"ok","data":{}}, adding "status":1 to data only when silentBind
     * is true; returns null if building the JSON throws.
     */
    final String genBindResString(boolean silentBind) {
        String result = null;
        try {
            JSONObject jsonRet = new JSONObject();
            jsonRet.put("errno", 0);
            jsonRet.put("errmsg", "ok");
            JSONObject jsonData = new JSONObject();
            if (silentBind)
                jsonData.put("status", 1);
            jsonRet.put("data", jsonData);
            Logger.debug("Plugin.CheckBindSinaWeiboTask", "GenBindResString result=" + jsonRet.toString());
            result = jsonRet.toString();
        } catch (Exception e) {
            Logger.error("Plugin.CheckBindSinaWeiboTask", "gen bind res error!", e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A missing bindurl is logged, and the page still opens with an empty URL. The callback is
     * registered, and only its id travels in the intent. The screen orientation flag is copied
     * from the caller's intent and defaults to false.
     */
    void startBindActivity(Intent intent, JSONObject data, IDispatcherCallback callback) {
        String BindUrl = "";

        try {
            BindUrl = data.getString("bindurl");
        } catch (Exception e) {
            Logger.error("Plugin.CheckBindSinaWeiboTask", "", e);
        }

        Logger.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  BindUrl is " + BindUrl);

        Intent it = new Intent();
        // Targets the container activity by class name inside the host app's own package.
        it.setClassName(context.getPackageName(), containerActivityClass);
        it.putExtra("weibo_bind_url", BindUrl);// bind url
        it.putExtra("function_code", 2071);
        it.putExtra("screen_orientation",
                intent.getBooleanExtra("screen_orientation", false));
        // sdk调用绑定页面标记
        it.putExtra("is_in_sdk_call", true);
        it.putExtra("callback_id", CallbackRegistry.register(callback));
        context.startActivity(it);
    }

    @Override
    public void run(Context context, Intent intent, IDispatcherCallback callback) {
        Logger.debug("Plugin.CheckBindSinaWeiboTask", "begin CheckBindSinaWeiboTask... ");
        new BindCheckTask(this, intent, callback).execute();
    }
}
