package com.qihoo.gamecenter.sdk.suspend.log;

import com.qihoo.gamecenter.sdk.common.util.Logger;

/**
 * 悬浮窗与个人中心的日志，即 SDK 日志
 */
public class SuspendLog extends Logger {
}
