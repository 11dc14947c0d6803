package com.qihoo.gamecenter.sdk.login.plugin.logic;

/**
 * 账号服务登录所用的凭据
 */
public interface AccountCredential {
}
