package com.qihoo.gamecenter.sdk.common;

import android.content.Context;
import android.content.Intent;

/**
 * 按功能码分发：execute2 为后台动作，startOutSDK 在 SDK 界面中打开页面
 */
public interface Dispatcher {

	void execute2(Context context, int functionCode, Intent param, IDispatcherCallback callback);

	void startOutSDK(SdkContext context, int functionCode, Intent param);
}
