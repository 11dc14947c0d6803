package com.qihoo.gamecenter.sdk.login;

import com.qihoo.gamecenter.sdk.silentlogin.LoginCallback;

/**
 * 登录任务结束时的回调
 */
public abstract class TaskTermination extends LoginCallback {
}
