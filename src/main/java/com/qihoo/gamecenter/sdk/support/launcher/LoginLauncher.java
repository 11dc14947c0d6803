package com.qihoo.gamecenter.sdk.support.launcher;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.BulletinController;
import com.qihoo.gamecenter.sdk.support.config.SdkConfig;
import com.qihoo.gamecenter.sdk.support.config.UserConfigTask;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.BulletinManager;
import com.qihoo.gamecenter.sdk.support.runtime.RuntimeState;
import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessageManager;
import com.qihoo.gamecenter.sdk.common.user.UserSession;

/**
 * 登录成功后启动支持插件：运行状态、公告的登录状态，取用户配置后按其开关与间隔查询系统消息
 */
public class LoginLauncher {

	public void launch(final Context context, Object unused1, Object unused2) {
		RuntimeState.getInstance(context).setRunning(true);
		BulletinManager.getInstance().setLoginState(true, UserSession.getUserId());
		BulletinController.getInstance().setLoginState(true);
		new UserConfigTask(context, new BaseHttpTask.TaskCallback<UserConfigTask.UserConfig>() {
			@Override
			public void onResult(int resultCode, String resultMsg, UserConfigTask.UserConfig config) {
				if (config != null) {
					SdkConfig.update(context, config);
				}
				SystemMessageManager.getInstance(context).startQuery();
			}
		}).execute(new String[] { UserSession.getUserId() });
	}
}
