package com.evrirex.parentsmeeting.taldownload.iInterface;

import android.os.Handler;

/**
 * Collects the state messages of a task's threads.
 */
public interface IThreadHandlerCallback extends Handler.Callback {
    boolean isFail();

    boolean isComplete();

    long getCurrentProgress();

    void updateCurrentProgress(long progress);

    Handler.Callback getHandlerCallback();
}
