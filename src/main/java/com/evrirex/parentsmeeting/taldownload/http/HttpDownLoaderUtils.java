/*
 * Downloads one task over HTTP by first running a callable that fetches the download info, then
 * splitting the file into per-thread byte ranges and starting one thread task per range. A task
 * record and its thread records are built or filled in, and byte offsets are restored from the
 * temp sub-files. The thread tasks report through a Handler on a shared looper to a
 * ThreadStateHandler, which forwards progress to the listener. start() must run before the thread
 * tasks exist; cancel() and stop() act on the info request or on the thread tasks, depending on
 * how far start() got.
 */
package com.evrirex.parentsmeeting.taldownload.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.iInterface.IDownloadListener;
import com.evrirex.parentsmeeting.taldownload.iInterface.IDownloadTask;
import com.evrirex.parentsmeeting.taldownload.iInterface.IDownloadUtil;
import com.evrirex.parentsmeeting.taldownload.orm.DbEntity;
import com.evrirex.parentsmeeting.taldownload.queue.thread.DTaskRecord;
import com.evrirex.parentsmeeting.taldownload.queue.thread.DThreadRecord;
import com.evrirex.parentsmeeting.taldownload.queue.thread.HttpDownTaskBuilder;
import com.evrirex.parentsmeeting.taldownload.queue.thread.ThreadPoolManager;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;
import com.evrirex.parentsmeeting.taldownload.task.OutHandlerManager;
import com.evrirex.parentsmeeting.taldownload.task.TalDownloadTask;
import com.evrirex.parentsmeeting.taldownload.task.ThreadStateHandler;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;
import com.evrirex.parentsmeeting.taldownload.utils.DataStatisticsUtils;
import com.evrirex.parentsmeeting.taldownload.utils.MD5Utils;
import com.evrirex.parentsmeeting.taldownload.utils.RecordUtil;
import com.evrirex.parentsmeeting.taldownload.utils.TalFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * http 下载管理器
 */
public class HttpDownLoaderUtils implements IDownloadUtil {

    TalDownloadTask mTask;
    IDownloadListener mListener;
    /**
     * Stays null until startThreadTask() builds the thread tasks, so cancel() and stop() use null
     * to tell that only the info request may be running.
     */
    List<IDownloadTask> mIDownTasks;
    HttpTaskOption mHttpTaskOption;
    ThreadStateHandler mStateManager;
    DTaskRecord mTaskRecord;

    /**
     * Both flags are cleared by start(); isRunning() is true only when neither is set.
     */
    boolean isCancel = false;//当前是否取消
    boolean isStop = false;//当前是否停止

    @Override
    public IDownloadUtil setParams(AbsTask task, IDownloadListener listener) {
        this.mTask = (TalDownloadTask) task;
        this.mListener = listener;
        // Built here so stop() can read its progress even before any thread task exists.
        mStateManager = new ThreadStateHandler(this.mListener);
        return this;
    }

    @Override
    public boolean isRunning() {
        return !isCancel && !isStop;
    }

    @Override
    public void cancel() {
        // A repeated cancel only logs and returns, so onCancel is reported once per start.
        if (isCancel) {
            DLogUtils.d(String.format("任务【%s】正在删除，删除任务失败", mTask.getKey()));
            return;
        }
        this.isCancel = true;
        // No thread tasks yet, so only the info-request thread, grouped under the info key, has to
        // be removed.
        if (mIDownTasks == null) {
            ThreadPoolManager.getInstance().removeTaskThread(CommonUtil.getThreadInfoKey(mTask.getKey()));
            if (mListener != null) {
                mListener.onCancel();
            }
            return;
        }
        for (IDownloadTask iThreadTask : mIDownTasks) {
            if (iThreadTask == null || iThreadTask.isThreadComplete())
                continue;
            iThreadTask.cancel();
        }
        // Thread tasks share the thread-task key, so one removal clears the whole group after each
        // unfinished task is cancelled.
        ThreadPoolManager.getInstance().removeTaskThread(CommonUtil.getThreadTaskKey(mTask.getKey()));
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @Override
    public void stop() {
        if (isStop) {
            DLogUtils.d(String.format("任务【%s】正在停止，停止任务失败", mTask.getKey()));
            return;
        }
        this.isStop = true;
        // Before the thread tasks exist, stop only reports the current progress; the info request
        // is left to see isStop in its callback.
        if (mIDownTasks == null) {
            if (mListener != null) {
                mListener.onStop(mStateManager != null ? mStateManager.getCurrentProgress() : 0);
            }
            return;
        }
        for (IDownloadTask iThreadTask : mIDownTasks) {
            if (iThreadTask == null || iThreadTask.isThreadComplete())
                continue;
            iThreadTask.stop();
        }
        ThreadPoolManager.getInstance().removeTaskThread(CommonUtil.getThreadTaskKey(mTask.getKey()));
        if (mListener != null) {
            mListener.onStop(mStateManager != null ? mStateManager.getCurrentProgress() : 0);
        }
    }

    @Override
    public void start() {
        this.isStop = false;
        this.isCancel = false;
        if (this.mListener != null) {
            this.mListener.onStart(0);
        }
        // An existing file whose length equals the task's file size skips the network entirely.
        if (this.isComplete()) {
            this.mListener.onComplete();
            return;
        }
        HttpDownInfoCallable callable = new HttpDownInfoCallable(this.mTask, new HttpTaskOption());
        callable.setCallback(new HttpDownInfoCallable.Callback() {
            @Override
            public void onSucceed(String time, TalDownloadTask task, HttpTaskOption option) {
                DLogUtils.d(String.format("任务【%s】下载前请求下载信息成功 开启线程下载中...", time));
                // The info thread is removed first, and the flags are checked after, so a cancel
                // or stop made while the request ran does not start downloads.
                ThreadPoolManager.getInstance().removeTaskThread(CommonUtil.getThreadInfoKey(mTask.getKey()));
                if (isCancel || isStop) {
                    return;
                }
                mTask = task;
                mHttpTaskOption = option;
                startThreadTask();
            }

            @Override
            public void onFail(TalDownloadTask task, String time, boolean isNeedCancelTask) {
                // Even if the info request fails, a file already complete on disk is reported as
                // completed, not failed.
                if (isComplete()) {
                    ThreadPoolManager.getInstance().removeTaskThread(CommonUtil.getThreadInfoKey(mTask.getKey()));
                    mListener.onComplete();
                    return;
                }
                DLogUtils.d(String.format("任务下载前请求下载信息失败【%s】", time));
                ThreadPoolManager.getInstance().removeTaskThread(CommonUtil.getThreadInfoKey(mTask.getKey()));
                mListener.onFail(isNeedCancelTask, time);
            }
        });
        ThreadPoolManager.getInstance().startThread(CommonUtil.getThreadInfoKey(this.mTask.getKey()), callable);
    }

    @Override
    public void setMaxSpeed(int maxSpeed) {
        // Applies only to thread tasks already built; while none exist the call has no effect.
        if (mIDownTasks == null || mIDownTasks.size() <= 0) {
            return;
        }
        for (IDownloadTask iThreadTask : mIDownTasks) {
            if (iThreadTask == null) {
                continue;
            }
            iThreadTask.setMaxSpeed(maxSpeed);
        }
    }

    @Override
    public long getCurrentLocation() {
        return 0;
    }

    @Override
    public long getFileSize() {
        return 0;
    }

    /**
     * @Description 启动http线程任务
     */
    protected void startThreadTask() {
        if (this.isComplete()) {
            this.mListener.onComplete();
            return;
        }
        Looper looper = OutHandlerManager.getInstance().getMyLooper();
        // The record must be built and its ranges set before the builder reads it to create the
        // thread tasks.
        getRecord();
        mStateManager.setLooper(mTaskRecord);
        Handler mHandler = new Handler(looper, mStateManager.getHandlerCallback());
        this.mIDownTasks = new HttpDownTaskBuilder(mTask, mTaskRecord, mHttpTaskOption).buildThreadTask(mHandler);
        if (mIDownTasks == null) {
            return;
        }
        for (IDownloadTask asyncTask : mIDownTasks) {
            ThreadPoolManager.getInstance().startThread(CommonUtil.getThreadTaskKey(mTask.getKey()), asyncTask);
        }
    }

    private boolean isComplete() {
        String path = mTask.getEntity().getFilePath();
        File file = new File(path);
        // The length must be non-zero and match exactly; a shorter or longer file counts as not
        // complete.
        if (file.exists() && file.length() != 0 && file.length() == mTask.getFileSize()) {
            DownloadEntity entity = mTask.getEntity();
            if (entity != null) {
                entity.setFileSize(file.length());
            }
            DLogUtils.d(String.format("任务【%s】下载前文件已经存在，直接回调成功回调", mTask.getKey()));
            return true;
        }
        return false;
    }

    private void getRecord() {
        // No record yet: create it with its thread records; a record without thread records gets a
        // fresh list filled in.
        if (mTaskRecord == null) {
            initRecord(true);
        } else if (mTaskRecord.threadRecords == null || mTaskRecord.threadRecords.size() == 0) {
            if (mTaskRecord.threadRecords == null) {
                mTaskRecord.threadRecords = new ArrayList<>();
            }
            initRecord(false);
        }
        handlerTaskRecord();
    }

    private DTaskRecord findRecordDB() {
        DTaskRecord record = DTaskRecord.findFirst(DTaskRecord.class, "urlMd5=?", mTask.getEntity().getUrlMd5());
        if (record != null) {
            record.threadRecords = DbEntity.findDatas(DThreadRecord.class, "urlMd5=?", mTask.getEntity().getUrlMd5());
        }
        return record;
    }

    private void handlerTaskRecord() {
        if (mTaskRecord == null) {
            return;
        }
        List<String> filePath = new ArrayList<>();
        for (int i = 0; i < mTaskRecord.threadNum; i++) {
            // One temp sub-file per thread, named from the temp path and the thread index.
            filePath.add(String.format(DownloadConfig.SUB_PATH, mTaskRecord.tempPath, i));
        }
        // Without breakpoint support, old sub-files are deleted so the download restarts from
        // zero.
        if (!mTask.isBreakpoint()) {
            for (String sPath : filePath) {
                if (TextUtils.isEmpty(sPath)) {
                    continue;
                }
                TalFileUtils.deleteFile(sPath);
            }
            DataStatisticsUtils.post_debug_log(String.format("任务【%s】不支持断点续传删除下载过为文件, 请求Code码【%s】本地计算Flag【%s】", mTask.getKey(), mTask.getEntity().getNetCode(), mHttpTaskOption.isCheckTagFlag()));
        }
        // Progress is the sum of the sub-file sizes left on disk, e.g. 1,000,000 plus 500,000
        // bytes gives 1,500,000.
        long currentProgress = 0;
        for (String sPath : filePath) {
            File file = new File(sPath);
            if (file.exists()) {
                currentProgress += file.length();
            }
        }
        mStateManager.updateCurrentProgress(currentProgress);
        mTask.getEntity().setCurrentProgress(currentProgress);
        List<DThreadRecord> threadRecords = mTaskRecord.threadRecords;
        // E.g. a 10,000,000-byte file with 3 threads gives threadLen 3,333,333: thread 0 covers
        // 0..3,333,332, thread 1 3,333,333..6,666,665, and thread 2 starts at 6,666,666 and ends
        // at the file size, taking the division remainder. Expects threadRecords to hold at least
        // threadNum entries.
        long threadLen = mTask.getEntity().getFileSize() / mTaskRecord.threadNum;
        long startLocation;
        long endLocation;
        for (int i = 0; i < mTaskRecord.threadNum; i++) {
            DThreadRecord record = threadRecords.get(i);
            if (record == null)
                continue;
            startLocation = i * threadLen;
            endLocation = (i + 1) * threadLen - 1;
            // Resuming moves each start past the bytes already in its sub-file, e.g. 0 plus
            // 1,000,000 gives 1,000,000.
            if (mTask.isBreakpoint()) {
                File file = new File(filePath.get(i));
                if (file.exists())
                    startLocation += file.length();
            }
            record.startLocation = startLocation;
            record.endLocation = (i == mTaskRecord.threadNum - 1) ? mTask.getFileSize() : endLocation;
        }
    }

    /**
     * 线程记录
     */
    private void initRecord(boolean isTask) {
        // With isTask false the existing record is kept and only its thread records are added.
        if (isTask)
            this.mTaskRecord = createTaskRecord(getThreadNum());
        mTask.setNewTask(true);
        // Same split as handlerTaskRecord(), which then overwrites these starts and ends.
        long threadLen = mTask.getEntity().getFileSize() / mTaskRecord.threadNum;
        long startLocation;
        long endLocation;
        for (int i = 0; i < mTaskRecord.threadNum; i++) {
            startLocation = i * threadLen;
            endLocation = (i + 1) * threadLen - 1;
            DThreadRecord record = createThreadRecord(this.mTaskRecord, i, startLocation, endLocation);
            mTaskRecord.threadRecords.add(record);
        }
    }

    /**
     * @Description 创建任务的 Task 根据md5
     */
    protected DTaskRecord createTaskRecord(int threadNum) {
        DTaskRecord taskRecord = new DTaskRecord();
        taskRecord.fileName = mTask.getEntity().getFileName();
        taskRecord.filePath = mTask.getEntity().getFilePath();
        taskRecord.tempPath = mTask.getEntity().getTempPath();
        // Records are matched by this MD5 of the URL.
        taskRecord.urlMd5 = MD5Utils.md5(mTask.getEntity().getUrl());
        taskRecord.url = mTask.getEntity().getUrl();
        taskRecord.threadRecords = new ArrayList<>();
        taskRecord.threadNum = threadNum;
        // Marked as block download only when more than one thread is used.
        taskRecord.isBlock = threadNum > 1;
        taskRecord.fileLength = mTask.getFileSize();
        return taskRecord;
    }

    protected DThreadRecord createThreadRecord(DTaskRecord taskRecord, int i, long startLocation, long endLocation) {
        DThreadRecord record = new DThreadRecord();
        record.filePath = taskRecord.filePath;
        record.urlMd5 = taskRecord.urlMd5;
        record.url = taskRecord.url;
        record.threadId = i;
        record.startLocation = startLocation;
        record.isComplete = false;
        // The last thread's end is the full file size, so it absorbs the remainder of the integer
        // division.
        record.endLocation = (i == taskRecord.threadNum - 1) ? mTask.getFileSize() : endLocation;
        record.blockLen = RecordUtil.getBlockLen(mTask.getFileSize(), i, taskRecord.threadNum);
        return record;
    }

    /**
     * 计算线程数量
     */
    protected int getThreadNum() {
        if (mTask != null && mTask.isChunked()) {
            return 1;
        }
        // Files up to 2 MiB (2,097,152 bytes) use one thread; chunked transfers always use one.
        if (mTask.getFileSize() <= 1024 * 1024 * 2)
            return 1;
        return DownloadConfig.getInstance().getThreadNum();
    }

    /**
     * 缓存数据
     */
    private void saveRecord() {
        // Thread count is set from the actual list size so the saved record and its thread records
        // agree.
        mTaskRecord.threadNum = mTaskRecord.threadRecords.size();
        mTaskRecord.save();
        if (mTaskRecord.threadRecords != null && !mTaskRecord.threadRecords.isEmpty()) {
            DbEntity.saveAll(mTaskRecord.threadRecords);
        }
        DLogUtils.d(String.format("保存记录，线程记录数：%s", mTaskRecord.threadRecords.size()));
    }
}
