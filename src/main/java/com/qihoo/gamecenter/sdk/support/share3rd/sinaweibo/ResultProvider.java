/*
 * Adapts BindCheckTask to RequestHelper's request interface: perform runs the task's
 * requestBindToken with the task's own intent.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import com.qihoo.gamecenter.sdk.support.share3rd.base.RequestHelper;

class ResultProvider implements RequestHelper.Request {
    final BindCheckTask task;

    ResultProvider(BindCheckTask task) {
        this.task = task;
    }

    @Override
    public String perform() {
        return task.requestBindToken(task.intent);
    }
}
