package com.qihoo.gamecenter.sdk.login.plugin.logic.remote;

/**
 * 360 账号服务的回调
 */
public interface ServiceCallback {
}
