package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * 绑定页关闭后报告未绑定
 */
class BindFailCallback implements IDispatcherCallback {

    private final BindCheckTask task;

    BindFailCallback(BindCheckTask task) {
        this.task = task;
    }

    @Override
    public void onFinished(String data) {
        task.callback.onFinished(task.checker.genBindResString(false));
    }
}
