/*
 * Queues the entity's task as waiting after setting the entity's state to 3, skipping everything
 * when canExeCmd is false.
 */
package com.evrirex.parentsmeeting.taldownload.cmd;

import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;

public class AddTaskCmd<Entity extends AbsEntity> extends AbsCmd<Entity> {
    public AddTaskCmd(Entity mEntity, int taskType) {
        super(mEntity, taskType);
    }

    @Override
    public void executeCmd() {
        if (!canExeCmd) return;
        mEntity.setState(3);
        addTask();
    }
}
