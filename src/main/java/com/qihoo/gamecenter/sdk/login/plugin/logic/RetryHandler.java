package com.qihoo.gamecenter.sdk.login.plugin.logic;

/**
 * 账号服务登录失败时的重试
 */
public interface RetryHandler {
}
