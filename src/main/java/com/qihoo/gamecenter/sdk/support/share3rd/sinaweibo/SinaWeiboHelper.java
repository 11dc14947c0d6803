package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;

/**
 * 519：检查新浪微博绑定，即 SinaWeiboBindChecker
 */
public class SinaWeiboHelper extends SinaWeiboBindChecker implements LoginModule.Action {

    public SinaWeiboHelper(Context context) {
        super(context);
    }

    @Override
    public void start(Context context, Intent intent, IDispatcherCallback callback) {
        run(context, intent, callback);
    }
}
