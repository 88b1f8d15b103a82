/*
 * Turns one task record into a list of download callables, one per thread record. Each callable
 * gets its own HttpDownTaskConfig that shares the task, the task record, the option and the state
 * handler, and carries the global max speed as it stands at build time. The builder keeps no state
 * beyond its three constructor arguments, so buildThreadTask can be called again and gives a fresh
 * list each time.
 */
package com.evrirex.parentsmeeting.taldownload.queue.thread;

import android.os.Handler;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.http.HttpDownTaskCallable;
import com.evrirex.parentsmeeting.taldownload.http.HttpDownTaskConfig;
import com.evrirex.parentsmeeting.taldownload.http.HttpTaskOption;
import com.evrirex.parentsmeeting.taldownload.iInterface.IDownloadTask;
import com.evrirex.parentsmeeting.taldownload.task.TalDownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one download thread per thread record of a task, all reporting to the same handler.
 */
public class HttpDownTaskBuilder {
    private final TalDownloadTask mTask;
    private final DTaskRecord mTaskRecord;
    private final HttpTaskOption mOption;

    public HttpDownTaskBuilder(TalDownloadTask task, DTaskRecord taskRecord, HttpTaskOption option) {
        mTask = task;
        mTaskRecord = taskRecord;
        mOption = option;
    }

    /**
     * Null when the task record has no thread records.
     */
    public List<IDownloadTask> buildThreadTask(Handler stateHandler) {
        // A missing record, a null thread list and an empty thread list all give null rather than
        // an empty list, so callers must check for null before iterating.
        if (mTaskRecord == null || mTaskRecord.threadRecords == null || mTaskRecord.threadRecords.isEmpty()) {
            return null;
        }
        List<IDownloadTask> tasks = new ArrayList<>();
        for (DThreadRecord record : mTaskRecord.threadRecords) {
            HttpDownTaskConfig config = new HttpDownTaskConfig();
            config.mDownloadTask = mTask;
            config.mTaskRecord = mTaskRecord;
            config.mThreadRecord = record;
            config.mStateHandler = stateHandler;
            config.mTaskOption = mOption;
            // The speed is read from DownloadConfig on every pass, so a limit changed later
            // applies only to threads built after the change.
            config.maxSpeed = DownloadConfig.getInstance().getMaxSpeed();
            tasks.add(new HttpDownTaskCallable(config));
        }
        return tasks;
    }
}
