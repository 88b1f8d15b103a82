/*
 * Stops whatever task the queue is currently running; the command's entity plays no part in the
 * choice.
 */
package com.evrirex.parentsmeeting.taldownload.cmd;

import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;

/**
 * 停止当前正在执行的任务
 */
public class StopRunTaskCmd<Entity extends AbsEntity> extends AbsCmd<Entity> {
    public StopRunTaskCmd(Entity mEntity, int taskType) {
        super(mEntity, taskType);
    }

    @Override
    public void executeCmd() {
        if (!canExeCmd) return;
        stopRunningTask();
    }
}
