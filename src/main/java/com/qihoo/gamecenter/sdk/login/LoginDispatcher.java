/*
 * Starts the login task matching a login method code, or a cookie check, each handed the caller's
 * TaskTermination. Both entry points are static synchronized, so only one dispatch runs at a time
 * across the class.
 */
package com.qihoo.gamecenter.sdk.login;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.silentlogin.task.CookieAuthTask;
import com.qihoo.gamecenter.sdk.silentlogin.task.PasswordLoginTask;
import com.qihoo.gamecenter.sdk.silentlogin.task.QtLoginTask;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.common.util.Logger;

/**
 * 登录入口，按登录方式分发到对应的任务处理
 *
 */
public class LoginDispatcher {
    public static synchronized void goLogin(Context context, Intent intent, LoginInfo loginInfo, TaskTermination terminate) {
        // Only a null terminate fails this test; it is rejected before any task is built or
        // started.
        if (terminate == null || !(terminate instanceof TaskTermination)) {
            throw new IllegalArgumentException("TaskTermination 参数不能为空");
        }
        final int loginMethod = loginInfo.getLoginMethod();
        Logger.d("GoLogin", "login method" + loginMethod);

        // Code 2 starts a password login and code 4 a qt-token login; any other code is only
        // logged, no task starts, and terminate is never passed on.
        switch (loginMethod) {
            case 2:
                Logger.d("silentLogTag", "账号密码登录请求");
                new PasswordLoginTask(context, intent, loginInfo).start(terminate);
                break;
            case 4:
                Logger.d("silentLogTag", "qt登录请求");
                String qt = loginInfo.getQtToken();
                new QtLoginTask(context, intent, loginInfo, qt).start(terminate);
                break;

            default:
                Logger.d("GoLogin", "login type can not process!!");
        }
    }

    /*
     * 使用cookie 静默登录 验证
     */
    public static synchronized void goTask(Context context, Intent intent, LoginInfo loginInfo, TaskTermination terminate) {
        if (terminate == null || !(terminate instanceof TaskTermination)) {
            throw new IllegalArgumentException("TaskTermination 参数不能为空");
        }
        // Cookie authentication ignores the login method in loginInfo and always starts the same
        // task.
        new CookieAuthTask(context, intent, loginInfo).start(terminate);
    }

}
