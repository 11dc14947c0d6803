package com.qihoo.gamecenter.sdk.common;

import android.content.Context;
import android.content.Intent;

/**
 * 插件的三种入口：后台动作、任务处理（run）、界面
 */
public class LoginModule {

	public interface Action {
		void start(Context context, Intent intent, IDispatcherCallback callback);
	}

	public interface TaskHandler {
		void run(Context context, Intent intent, IDispatcherCallback callback);
	}

	public interface LoginListener {
		void run(SdkContext context, Intent intent);
	}
}
