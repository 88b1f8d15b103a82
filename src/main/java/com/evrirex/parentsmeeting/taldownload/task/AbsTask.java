/*
 * Base download task that holds one entity plus stop, cancel, retry, breakpoint and chunked flags,
 * and answers most queries from that entity. start creates a new HttpDownLoaderUtils, gives it
 * this task and mListener, and starts it; stop, cancel and setMaxSpeed reach that downloader only
 * after start has created it. mListener and mOutHandler are never assigned here, so a subclass
 * must set mListener before start runs. The scheduler type passed to start, stop or cancel is
 * stored and later read back through getSchedulerType. Some getters return 0, "" or null for a
 * missing entity, while others such as getTaskName and getState assume it is set.
 */
package com.evrirex.parentsmeeting.taldownload.task;

import android.content.Context;
import android.os.Handler;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;
import com.evrirex.parentsmeeting.taldownload.http.HttpDownLoaderUtils;
import com.evrirex.parentsmeeting.taldownload.iInterface.IDownloadListener;
import com.evrirex.parentsmeeting.taldownload.iInterface.ITask;
import com.evrirex.parentsmeeting.taldownload.iInterface.ITaskListener;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;

public abstract class AbsTask<Entity extends AbsEntity> implements ITask {

    protected Context mContext;

    protected Handler mOutHandler;

    protected HttpDownLoaderUtils downLoaderUtils;

    protected IDownloadListener mListener;

    protected boolean needRetry = false;

    protected Entity mEntity;

    protected int mSchedulerType = 1;

    protected boolean isCancel = false;

    protected boolean isStop = false;

    protected boolean isBreakpoint = true;

    protected boolean isNewTask = false;

    protected boolean isChunked = false;

    public AbsTask(Entity entity) {
        // The context is read once from the DownloadConfig singleton when the task is built, not
        // on each use.
        mContext = DownloadConfig.getInstance().getContext();
        mEntity = entity;
    }

    public int getNetCode() {
        return mEntity != null ? mEntity.getNetCode() : 0;
    }

    public void setNetCode(int code) {
        if (mEntity != null) mEntity.setNetCode(code);
    }

    public boolean isNewTask() {
        return isNewTask;
    }

    public void setNewTask(boolean newTask) {
        isNewTask = newTask;
    }

    public boolean isBreakpoint() {
        return isBreakpoint;
    }

    public void setBreakpoint(boolean breakpoint) {
        isBreakpoint = breakpoint;
    }

    public Handler getOutHandler() {
        return mOutHandler;
    }

    @Override
    public boolean isNeedRetry() {
        return needRetry;
    }

    @Override
    public String getTaskName() {
        return mEntity.getTaskName();
    }

    @Override
    public int getSchedulerType() {
        return mSchedulerType;
    }

    @Override
    public int getState() {
        return mEntity.getState();
    }

    @Override
    public void setState(int state) {
        mEntity.setState(state);
    }

    public Entity getEntity() {
        return mEntity;
    }

    public void setEntity(Entity entity) {
        if (entity != null) {
            mEntity = entity;
            // Keeps the listener pointed at the new entity so its callbacks describe the current
            // one; a null argument is ignored and the old entity stays.
            if (mListener != null) mListener.setAbsEntity(mEntity);
        }

    }

    public String getFilePath() {
        return mEntity != null ? mEntity.getFilePath() : "";
    }

    public void setITaskListener(ITaskListener iTaskListener) {
        if (mEntity != null) mEntity.setListenerInterface(iTaskListener);
    }

    public ITaskListener getITaskListener() {
        return mEntity != null ? mEntity.getListenerInterface() : null;
    }

    public String getUrl() {
        return mEntity != null ? mEntity.getUrl() : "";
    }

    @Override
    public String getKey() {
        // The key depends on both url and file path; TaskHandlerCallback uses it to remove this
        // task from the queue and to find its pool thread.
        return CommonUtil.getKey(mEntity.getUrl(), mEntity.getFilePath());
    }

    @Override
    public boolean isRunning() {
        // Reports false until start has created a downloader.
        return downLoaderUtils == null ? false : downLoaderUtils.isRunning();
    }

    @Override
    public boolean isWifiDownload() {
        return mEntity != null ? mEntity.isWifiDownload() : false;
    }

    @Override
    public Object getExpand(String key) {
        return null;
    }

    @Override
    public void start() {
        // The no-argument start, stop and cancel all pass scheduler type 1.
        start(1);
    }

    @Override
    public void start(int schedulerType) {
        mSchedulerType = schedulerType;
        // The listener is told before the downloader exists; every call replaces any earlier
        // downloader with a new instance.
        mListener.onPre();
        downLoaderUtils = new HttpDownLoaderUtils();
        downLoaderUtils.setParams(this, mListener);
        downLoaderUtils.start();
    }

    @Override
    public void stop() {
        stop(1);
    }

    @Override
    public void stop(int schedulerType) {
        // The flag is set before the null check, so a stop that comes before start is still
        // recorded and isStop returns true.
        isStop = true;
        mSchedulerType = schedulerType;
        if (downLoaderUtils == null) return;
        downLoaderUtils.stop();

    }

    @Override
    public void cancel() {
        cancel(1);
    }

    @Override
    public void cancel(int schedulerType) {
        // As in stop, the flag is recorded even when no downloader has been created yet.
        isCancel = true;
        mSchedulerType = schedulerType;
        if (downLoaderUtils == null) return;
        downLoaderUtils.cancel();
    }

    @Override
    public boolean isStop() {
        return isStop;
    }

    @Override
    public boolean isCancel() {
        return isCancel;
    }

    @Override
    public void setMaxSpeed(int maxSpeed) {
        // The limit reaches only an existing downloader; a value set before start is not kept
        // anywhere.
        if (downLoaderUtils != null) {
            downLoaderUtils.setMaxSpeed(maxSpeed);
        }
    }

    @Override
    public int getPriority() {
        return mEntity.getPriority();
    }

    public long getAddTaskTime() {
        return mEntity.getAddTaskTime();
    }

    public void setNeedRetry(boolean retry) {
        this.needRetry = retry;
    }

    public boolean isComplete() {
        return mEntity.isComplete();
    }

    public long getCurrentProgress() {
        return mEntity.getCurrentProgress();
    }

    public String getConvertCurrentProgress() {
        // Zero progress is shown as the literal "0b" instead of being passed to the formatter.
        return mEntity.getCurrentProgress() == 0 ? "0b"
                : CommonUtil.formatFileSize(mEntity.getCurrentProgress());
    }

    public String getConvertFileSize() {
        // A zero size is shown as "0mb"; any other size goes through CommonUtil.formatFileSize.
        return mEntity.getFileSize() == 0 ? "0mb" : CommonUtil.formatFileSize(
                mEntity.getFileSize());
    }

    public long getFileSize() {
        return mEntity.getFileSize();
    }

    public boolean isChunked() {
        return isChunked;
    }

    public void setChunked(boolean chunked) {
        isChunked = chunked;
    }
}
