package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * 绑定页关闭后再检查一次绑定
 */
class BindRetryCallback implements IDispatcherCallback {

    private final BindCheckTask task;

    BindRetryCallback(BindCheckTask task) {
        this.task = task;
    }

    @Override
    public void onFinished(String data) {
        new BindCheckTask(task.checker, task.intent, task.callback).execute();
    }
}
