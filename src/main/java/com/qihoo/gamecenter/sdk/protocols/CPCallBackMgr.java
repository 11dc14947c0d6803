package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

/**
 * 360 SDK回调给游戏的事件
 */
public class CPCallBackMgr {

	/** Matrix.init时由游戏传入，SDK要求游戏执行某个功能（如切换账号）时调用 */
	public interface MatrixCallBack {
		void execute(Context context, int functionCode, String functionParams);
	}
}
