package com.qihoo.gamecenter.sdk.support.utils;

import com.qihoo.gamecenter.sdk.common.util.Logger;

/**
 * 支持插件的日志，即 SDK 日志
 */
public class LogUtils extends Logger {
}
