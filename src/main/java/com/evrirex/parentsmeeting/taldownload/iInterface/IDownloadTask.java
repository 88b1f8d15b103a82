package com.evrirex.parentsmeeting.taldownload.iInterface;

import java.util.concurrent.Callable;

/**
 * One download thread of a task: fetches its block and reports its state.
 */
public interface IDownloadTask extends Callable<IDownloadTask> {
    void breakTask();

    boolean checkBlock();

    void destroy();

    boolean isDestroy();

    boolean isThreadComplete();

    void cancel();

    void stop();

    void setMaxSpeed(int maxSpeed);

    boolean isLive();

    boolean isBreak();

    int getThreadId();

    String getThreadName();
}
