/*
 * Result handler for downloads with progress reporting. Progress posted as a message with what
 * equal to MESSAGE_PERCENT is passed to onProgressChange, and cancelling sets a flag that download
 * code can poll through isInterrupt.
 */
package com.evrirex.lib.xesrouter.route.module;

import android.os.Message;

import com.evrirex.lib.framework.ResultHandler;

/**
 * 下载Handler
 *
 */
public abstract class DownLoadResultHandler extends ResultHandler<String> {
    /**
     * 拓展下载进度消息
     */
    protected final static int MESSAGE_PERCENT = 0x7d;

    /**
     * volatile because onCancel may set it on one thread while the download loop reads it on
     * another.
     */
    private volatile boolean mInterrupt = false;

    public boolean isInterrupt() {
        return mInterrupt;
    }

    @Override
    public void onCancel(int cancel) {
        super.onCancel(cancel);
        mInterrupt = true;
    }

    @Override
    protected void handleExternalMessage(Message msg) {
        if (msg.what == MESSAGE_PERCENT) {
            // obj must be an Object[] whose first two elements are Long values, the current and
            // total amounts; any other shape throws a cast exception here.
            Object[] progress = (Object[]) msg.obj;
            onProgressChange((Long) progress[0], (Long) progress[1]);
        }
    }

    protected abstract void onProgressChange(long percent, long total);

    /**
     * Calls onProgressChange directly on the calling thread, without going through the message
     * path above.
     */
    public final void notifyProgressChange(long percent, long total) {
        onProgressChange(percent, total);
    }
}
