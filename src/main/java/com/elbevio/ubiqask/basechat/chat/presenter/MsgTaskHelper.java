package com.elbevio.ubiqask.basechat.chat.presenter;

import android.os.Handler;
import android.os.Looper;

import java.util.WeakHashMap;

/**
 * Process-wide registry of delayed main-thread tasks keyed by message id. Posting again with the
 * same id replaces the map entry and cancels the earlier runnable.
 */
public class MsgTaskHelper {
    private WeakHashMap<String, Runnable> mMsgTaskMap = new WeakHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static MsgTaskHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final MsgTaskHelper INSTANCE = new MsgTaskHelper();
    }

    private MsgTaskHelper() {
    }

    /**
     * run後會清空当前任务
     * @param msgId
     * @param r
     * @param delay
     */
    public synchronized void postMessageTask(String msgId, Runnable r, long delay) {
        Runnable runnable = () -> {
            // The entry is dropped before r runs, so r may post a new task under the same id.
            removeMessageTask(msgId);
            r.run();
        };
        removeMessageTask(msgId);
        mMsgTaskMap.put(msgId, runnable);
        mHandler.postDelayed(runnable, delay);
    }

    public synchronized boolean removeMessageTask(String msgId) {
        Runnable r = mMsgTaskMap.remove(msgId);
        // If no task is stored for msgId, r is null and removeCallbacks(null) removes nothing.
        mHandler.removeCallbacks(r);
        return (r != null);
    }
}
