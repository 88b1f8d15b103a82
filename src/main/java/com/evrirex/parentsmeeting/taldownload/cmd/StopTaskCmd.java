/*
 * Stops the one queued task that matches the entity's url and path, or its url alone, and does
 * nothing when the entity is null.
 */
package com.evrirex.parentsmeeting.taldownload.cmd;

import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;

/**
 * 停止任务
 */
public class StopTaskCmd<Entity extends AbsEntity> extends AbsCmd<Entity> {
    public StopTaskCmd(Entity mEntity, int taskType) {
        super(mEntity, taskType);
    }

    @Override
    public void executeCmd() {
        if (!canExeCmd) return;
        stopTask();
    }
}
