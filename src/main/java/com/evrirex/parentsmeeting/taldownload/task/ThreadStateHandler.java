/*
 * Collects per-part status messages from a task's download threads on a Handler and turns them
 * into one task-level result for an IDownloadListener. setLooper must be called with the task
 * record before any message arrives. It fixes the thread count that every isX check compares
 * against, and handleMessage throws if it has not been called. Each stop, cancel, fail or complete
 * message bumps its own counter, and once the counters show that all parts have ended, the
 * listener is told and quitLooper runs. On full completion the part files under tempPath are moved
 * or merged into filePath before onComplete or onFail is reported.
 */
package com.evrirex.parentsmeeting.taldownload.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.iInterface.IDownloadListener;
import com.evrirex.parentsmeeting.taldownload.iInterface.IThreadHandlerCallback;
import com.evrirex.parentsmeeting.taldownload.queue.thread.DTaskRecord;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;
import com.evrirex.parentsmeeting.taldownload.utils.TalFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadStateHandler implements IThreadHandlerCallback {

    private IDownloadListener mListener;
    /**
     * Running total of bytes downloaded across all parts, grown by each progress message's
     * DATA_ADD_LEN value.
     */
    private long mProgress;
    /**
     * 子线程的个数
     */
    private int mThreadNum;
    /**
     * 任务记录
     */
    private DTaskRecord mTaskRecord;

    /**
     * Per-outcome counts of parts that have reported. They are never reset here, so one instance
     * serves one run of one task.
     */
    private AtomicInteger mCancelNum = new AtomicInteger(0);
    private AtomicInteger mStopNum = new AtomicInteger(0);
    private AtomicInteger mFailNum = new AtomicInteger(0);
    private AtomicInteger mCompleteNum = new AtomicInteger(0);
    /**
     * Log text built by the single-part branch of mergeFile. When it is not empty it also becomes
     * the failure message passed to onFail.
     */
    private String mergeFileStr;

    public ThreadStateHandler(IDownloadListener listener) {
        this.mListener = listener;
    }

    /**
     * Must run before the first message: it stores the record that mergeFile reads and copies its
     * threadNum as the target for every counter check.
     */
    public void setLooper(DTaskRecord taskRecord) {
        mTaskRecord = taskRecord;
        mThreadNum = taskRecord.threadNum;
    }

    private void checkLooper() {
        if (mTaskRecord == null) {
            throw new NullPointerException("任务记录为空");
        }
    }

    /**
     * 全部停止（或停止与完成之和等于线程数）才算是停止
     */
    public boolean isStop() {
        // Parts that finished normally count toward a stop. For example, with 3 threads, 1 stop
        // plus 2 complete gives 3, so the task counts as stopped.
        return mStopNum.get() == mThreadNum || mStopNum.get() + mCompleteNum.get() == mThreadNum;
    }

    /**
     * 全部取消才算是取消
     */
    public boolean isCancel() {
        return mCancelNum.get() == mThreadNum;
    }

    /**
     * 所有子线程都已结束（失败或完成）且并非全部完成时，才算是失败
     */
    @Override
    public boolean isFail() {
        // Example with 3 threads: 1 fail and 2 complete sum to 3 while complete is not 3, so the
        // task fails. 3 complete is never a failure.
        return mCompleteNum.get() != mThreadNum && (mFailNum.get() == mThreadNum || mFailNum.get() + mCompleteNum.get() == mThreadNum);
    }

    /**
     * 全部完成才算是完成
     */
    @Override
    public boolean isComplete() {
        return mCompleteNum.get() == mThreadNum;
    }


    @Override
    public long getCurrentProgress() {
        return mProgress;
    }

    @Override
    public void updateCurrentProgress(long progress) {
        mProgress = progress;
    }

    @Override
    public Handler.Callback getHandlerCallback() {

        // The handler itself is the callback, so a Handler built with it sends every thread
        // message into handleMessage.
        return this;
    }

    @Override
    public boolean handleMessage(Message msg) {
        checkLooper();
        // 1: 停止, 2: 失败, 3: 取消, 4: 完成, 5: 进度
        switch (msg.what) {
            case 4:
                mCompleteNum.getAndIncrement();
                if (isComplete()) {
                    // The merge runs only once, on the message that brings the complete count up
                    // to threadNum.
                    boolean mergeFile = mergeFile();
                    DLogUtils.d(mergeFileStr);
                    if (mergeFile) {
                        mListener.onComplete();
                    } else {
                        // The retry flag is passed as true here, unlike thread failures, which
                        // take it from the message Bundle.
                        mListener.onFail(true, TextUtils.isEmpty(mergeFileStr) ? "文件移动重命名失败" : mergeFileStr);
                    }
                    quitLooper();
                }
                break;

            case 3:
                mCancelNum.getAndIncrement();
                if (isCancel()) {
                    quitLooper();
                }
                break;

            case 2:
                mFailNum.getAndIncrement();
                // Only the part that reports last triggers onFail, so the error info comes from
                // that part's Bundle and earlier parts' errors are dropped.
                if (isFail()) {
                    Bundle data = msg.getData();
                    mListener.onFail(data.getBoolean("DATA_RETRY", false), data.getString("DATA_ERROR_INFO"));
                    quitLooper();
                }
                break;

            case 5:
                Bundle data = msg.getData();
                if (data != null) {
                    long addLen = data.getLong("DATA_ADD_LEN", 0);
                    // Progress is cumulative: each message carries only the bytes added since that
                    // part's last report.
                    updateCurrentProgress(getCurrentProgress() + addLen);
                    mListener.onProgress(getCurrentProgress());
                }
                break;

            case 1:
                mStopNum.getAndIncrement();
                if (isStop()) {
                    quitLooper();
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage also see the message, as
        // Handler.Callback defines.
        return false;
    }

    /**
     * 合并文件
     */
    private boolean mergeFile() {
        // Locking on the class serializes merges across all handler instances, so two tasks never
        // move or merge files at the same time.
        synchronized (ThreadStateHandler.class) {
            int threadNum = mTaskRecord.threadNum;
            if (threadNum == 1) {
                //只有一个线程下载直接把temp文件重命名为filePath
                StringBuilder logDesc = new StringBuilder("文件移动重命名：");
                logDesc.append(String.format("任务【%s_%s】", mTaskRecord.url, mTaskRecord.tempPath));
                File oldFile = new File(mTaskRecord.filePath);

                logDesc.append(String.format(", 目标文件存在?【%s】文件长度【%s】", oldFile.exists(), oldFile.length()));

                // The part file for index 0 is found by formatting SUB_PATH with the temp path and
                // the index. The multi-part branch uses the same scheme for indexes 0 to
                // threadNum-1.
                String destFilePath = String.format(DownloadConfig.SUB_PATH, mTaskRecord.tempPath, 0);
                File newFile = new File(destFilePath);
                logDesc.append(String.format(", 源文件存在?【%s】文件长度【%s】,下载实体长度【%s】", newFile.exists(), newFile.length(), mTaskRecord.fileLength));

                // A fileLength of 0 is accepted as a match, so any non-empty existing target
                // counts as already done.
                if (oldFile.exists() && oldFile.length() > 0 && (oldFile.length() == mTaskRecord.fileLength || mTaskRecord.fileLength == 0)) {//目标文件已存在且长度相符，不需要移动
                    logDesc.append(",1-移动前目标文件存在，并且长度相等 true");
                    TalFileUtils.deleteFile(newFile);//删除残留的临时文件
                    mergeFileStr = logDesc.toString();
                    return true;
                }
                //1、删除目标文件
                TalFileUtils.deleteFile(oldFile);
                boolean moveSuccess = TalFileUtils.copyOrMoveFile(newFile, oldFile, true);
                logDesc.append(",使用FileUtils移动成功? " + moveSuccess);

                if (!moveSuccess) {
                    // renameTo is a fallback for when copyOrMoveFile reports failure.
                    moveSuccess = newFile.renameTo(oldFile);
                    logDesc.append(",使用renameTo移动成功? " + moveSuccess);
                }
                if (!moveSuccess) {
                    //移动失败，但目标文件已存在且长度相等时，任务成功
                    oldFile = new File(mTaskRecord.filePath);
                    if (oldFile.exists() && oldFile.length() != 0 && oldFile.length() == mTaskRecord.fileLength) {
                        logDesc.append(",2-移动后目标文件存在，并且长度相等 true");
                        mergeFileStr = logDesc.toString();
                        return true;
                    }
                }
                mergeFileStr = logDesc.toString();
                return moveSuccess;
            } else {
                List<String> partFilePaths = new ArrayList<>();
                for (int i = 0; i < threadNum; ++i) {
                    String destFilePath = String.format(DownloadConfig.SUB_PATH, mTaskRecord.tempPath, i);
                    partFilePaths.add(destFilePath);
                }
                // Parts are joined in index order. This branch sets no mergeFileStr, so a failure
                // here reaches onFail with the fixed rename-failure text.
                if (TalFileUtils.mergeFile(mTaskRecord.filePath, partFilePaths)) {
                    //1、删除分块文件
                    for (String partFilePath : partFilePaths) {
                        TalFileUtils.deleteFile(partFilePath);
                    }
                    //2、检查合并后文件大小是否超出
                    File destFile = new File(mTaskRecord.filePath);
                    // Only a merged file longer than the recorded fileLength is rejected; a
                    // shorter one passes.
                    if (!destFile.exists() || destFile.length() <= mTaskRecord.fileLength) {
                        return true;
                    }
                    DLogUtils.e(String.format("任务【%s】分块文件合并失败，下载长度超出文件真实长度，downloadLen: %s，fileSize: %s", destFile.getName(), destFile.length(), mTaskRecord.fileLength));
                    return false;
                } else {
                    DLogUtils.e("合并失败");
                }
            }
            return false;
        }
    }

    private void quitLooper() {
    }
}
