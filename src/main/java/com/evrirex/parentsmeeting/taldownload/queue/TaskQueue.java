/*
 * Provides one process-wide queue, created lazily by double-checked locking on a volatile field so
 * only one instance is built. createTask wraps a DownloadEntity in a TalDownloadTask through its
 * builder. A null entity is logged and returns null, which addTask and startTask then ignore.
 */
package com.evrirex.parentsmeeting.taldownload.queue;

import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;
import com.evrirex.parentsmeeting.taldownload.task.TalDownloadTask;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;

/**
 * 任务调配
 *
 */

public class TaskQueue<TASK extends AbsTask> extends AbsTaskQueue<TASK, DownloadEntity> {

    private volatile static TaskQueue INSTANCE = null;

    public static TaskQueue getInstance() {
        if (INSTANCE == null) {
            synchronized (TaskQueue.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskQueue();
                }
            }
        }
        return INSTANCE;
    }

    private TaskQueue() {
    }

    @Override
    public TASK createTask(DownloadEntity entity) {
        if (entity == null) {
            DLogUtils.d("\u4efb\u52a1\u521b\u5efa\u5931\u8d25\uff0centity == null");
            return null;
        }
        TalDownloadTask.Builder builder = new TalDownloadTask.Builder();
        builder.setTaskEntity(entity);
        // This is an unchecked cast: the built object is a TalDownloadTask, so TASK must be a type
        // that it satisfies.
        return (TASK) builder.build();
    }
}
