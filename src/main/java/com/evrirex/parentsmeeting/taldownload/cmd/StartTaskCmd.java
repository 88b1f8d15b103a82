/*
 * Starts the entity's download at once when a network is connected; with no connection it only
 * adds the task as waiting.
 */
package com.evrirex.parentsmeeting.taldownload.cmd;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;
import com.evrirex.parentsmeeting.taldownload.network.NetUtils;

public class StartTaskCmd<Entity extends AbsEntity> extends AbsCmd<Entity> {
    public StartTaskCmd(Entity mEntity, int taskType) {
        super(mEntity, taskType);
    }

    @Override
    public void executeCmd() {
        if (!canExeCmd) return;
        // Going offline does not fail the command; addTask queues the task and posts WAIT.
        if (!NetUtils.isConnected(DownloadConfig.getInstance().getContext())) {
            // 没网的时候，塞到等待队列里面
            addTask();
            return;
        }
        startTask();
    }
}
