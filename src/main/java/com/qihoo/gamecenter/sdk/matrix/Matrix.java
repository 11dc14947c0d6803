package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.Dispatcher;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.SdkLifecycle;
import com.qihoo.gamecenter.sdk.common.account.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.qihoo.gamecenter.sdk.social.plugin.SocialDispatcher;
import com.qihoo.gamecenter.sdk.support.gamesetting.GameSettingFetcher;

/**
 * 360 SDK 的入口：execute 在后台执行功能码，invokeActivity 在 SDK 界面（ContainerActivity）中打开它；
 * 结果交给调用方的 IDispatcherCallback。init 时游戏传入的 MatrixCallBack 在 SDK 要求游戏执行功能（如切换账号）时调用
 */
public class Matrix {

	private static Dispatcher dispatcher;
	private static CPCallBackMgr.MatrixCallBack matrixCallBack;

	public static void init(Activity activity, CPCallBackMgr.MatrixCallBack callBack) {
		matrixCallBack = callBack;
		ChannelInfo.setAppKey(DeviceInfo.getAppKey(activity));
		getDispatcher();
		GameSettingFetcher.fetchGameSetting(activity);
	}

	public static synchronized Dispatcher getDispatcher() {
		if (dispatcher == null) {
			dispatcher = new SocialDispatcher();
		}
		return dispatcher;
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		getDispatcher().execute2(context, intent.getIntExtra("function_code", 0), intent, callback);
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		intent.putExtra("callback_id", CallbackRegistry.register(callback));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 请游戏执行功能（如 258 切换账号）
	 */
	public static void callGame(Context context, int functionCode, String params) {
		if (matrixCallBack != null) {
			matrixCallBack.execute(context, functionCode, params);
		}
	}

	public static void destroy(Context context) {
		SdkLifecycle.getInstance().destroy();
		dispatcher = null;
		matrixCallBack = null;
	}
}
