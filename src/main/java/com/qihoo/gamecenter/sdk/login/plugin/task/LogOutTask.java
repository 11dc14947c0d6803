/*
 * Logs the user out on a background thread by clearing the stored access token, both logged-in
 * flags and the CoolCloud cookies. It then hands a JSON result string to the dispatcher callback
 * on the main thread.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.common.account.ChannelInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.login.plugin.util.CoolCloudUtil;
import com.qihoo.gamecenter.sdk.login.plugin.util.LogUtil;

/**
 * <p>登出插件层接口</p>
 */

public class LogOutTask implements LoginModule.TaskHandler {
	
	/**
	 * Used for clearing cookies in the background step, rather than the context passed to run.
	 */
	private Context context;
	
	public LogOutTask(Context context){
		this.context = context;
	}

	/**
	 * <p>执行登出任务</p>
	 * <p>
	 * @param context
	 * @param call
	 * @param callback
	 */
	@Override
	public void run(final Context context, Intent call,
			final IDispatcherCallback callback) {

		LogUtil.debug("Plugin.LogOutTask", "begin LogOutTask... ");
		
		// doInBackground delegates to logoutInBackground and onPostExecute to deliverResult, so
		// clearing runs off the main thread and the callback runs on it.
		AsyncTask<Void, Integer, String> asyncTask = new AsyncTask<Void, Integer, String>()
		{
			protected String logoutInBackground(Void... params) {
				
				AccessTokenStore.clear();
				AccessTokenStore.setLoggedIn(false);
				CoolCloudUtil.clearCookies(LogOutTask.this.context);
				ChannelInfo.setLoggedIn(false);

				return "{\"errno\":0, \"errmsg\":\"logout ok\"}";
			}

			protected void deliverResult(String result)
			{	
				LogUtil.debug("Plugin.LogOutTask", "LogoutTask result is " + result);

				// With no callback the result is only logged.
				if (callback != null)
				{

					if( result != null)
					{
						callback.onFinished( result);
					}
					else
					{
						callback.onFinished("{\"errno\":1, \"errmsg\":\"logout failed\"}");
					}
				}
			}
			
			@Override
			protected String doInBackground(Void[] params) {
				return logoutInBackground(params);
			}

			@Override
			protected void onPostExecute(String result) {
				deliverResult(result);
			}
		};
		
		// Returns right away; the logout is only complete once the callback has been invoked.
		asyncTask.execute();
		
		return;

	}



}
