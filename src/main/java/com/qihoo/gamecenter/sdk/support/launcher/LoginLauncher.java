package com.qihoo.gamecenter.sdk.support.launcher;

import android.content.Context;

import com.qihoo.gamecenter.sdk.support.competitionbulletin.BulletinController;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.BulletinManager;
import com.qihoo.gamecenter.sdk.support.runtime.RuntimeState;
import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessageManager;
import com.qihoo.gamecenter.sdk.common.user.UserSession;

/**
 * 登录成功后启动支持插件：运行状态、公告的登录状态与系统消息的查询
 */
public class LoginLauncher {

	public void launch(Context context, Object unused1, Object unused2) {
		RuntimeState.getInstance(context).setRunning(true);
		BulletinManager.getInstance().setLoginState(true, UserSession.getUserId());
		BulletinController.getInstance().setLoginState(true);
		SystemMessageManager.getInstance(context).startQuery();
	}
}
