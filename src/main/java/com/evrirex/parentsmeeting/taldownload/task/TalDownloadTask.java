/*
 * Concrete task for a DownloadEntity. The constructor binds mOutHandler to the shared background
 * Looper with the TaskHandlerCallback singleton, so state messages sent there are handled by that
 * callback on the Looper thread. It also gives a new DownloadListener this task and handler.
 * Builder only wraps the constructor.
 */
package com.evrirex.parentsmeeting.taldownload.task;

import android.os.Handler;
import android.os.Looper;

import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.listener.DownloadListener;

public class TalDownloadTask extends AbsTask<DownloadEntity> {

    public TalDownloadTask(DownloadEntity entity) {
        super(entity);
        // getInstance starts the Looper thread the first time it is called; getMyLooper waits
        // until that Looper is ready.
        Looper myLooper = OutHandlerManager.getInstance().getMyLooper();
        // Every task shares one Looper and one callback, so state messages from all tasks are
        // handled one at a time, in arrival order.
        mOutHandler = new Handler(myLooper, TaskHandlerCallback.getInstance());
        mListener = new DownloadListener();
        mListener.setParams(this, mOutHandler);
    }

    @Override
    public String getFilePath() {
        // Unlike the base getter, there is no null check on the entity here.
        return mEntity.getFilePath();
    }

    public String getTempPath() {
        return mEntity.getTempPath();
    }

    @Override
    public int getTaskType() {
        return 1;
    }

    public static class Builder {
        DownloadEntity taskEntity;

        public Builder() {
        }

        public Builder(DownloadEntity taskEntity) {
            this.taskEntity = taskEntity;
        }

        public void setTaskEntity(DownloadEntity taskEntity) {
            this.taskEntity = taskEntity;
        }

        /**
         * Passes the current entity to the constructor, or null if none was set; each call builds
         * a separate task.
         */
        public TalDownloadTask build() {
            return new TalDownloadTask(taskEntity);
        }
    }

}
