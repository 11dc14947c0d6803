package com.qihoo.gamecenter.sdk.common;

import android.content.Context;
import android.content.Intent;

/**
 * 插件的三种入口：后台动作、任务处理（run 或 handle）、界面
 */
public class LoginModule {

	public interface Action {
		void start(Context context, Intent intent, IDispatcherCallback callback);
	}

	/**
	 * 实现 run 或 handle 之一
	 */
	public interface TaskHandler extends Action {
		default void run(Context context, Intent intent, IDispatcherCallback callback) {
			handle(context, intent, callback);
		}

		default void handle(Context context, Intent intent, IDispatcherCallback callback) {
			run(context, intent, callback);
		}

		@Override
		default void start(Context context, Intent intent, IDispatcherCallback callback) {
			run(context, intent, callback);
		}
	}

	public interface LoginListener {
		void run(SdkContext context, Intent intent);
	}
}
