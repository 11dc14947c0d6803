package com.qihoo.gamecenter.sdk.pay.util;

import com.qihoo.gamecenter.sdk.common.util.Logger;

/**
 * 支付插件的日志，即 SDK 日志
 */
public class PayLog extends Logger {
}
