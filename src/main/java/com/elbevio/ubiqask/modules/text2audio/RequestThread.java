/*
 * Runs a consumer thread that drains a caller-supplied list of TextSendCallable tasks while
 * holding a caller-supplied lock. Each task is removed from the front of the list and submitted to
 * a static single-thread executor. Before each submit, the thread waits until min(previous text
 * length × 10 ms, 1000 ms) has passed since the previous submit. When the list is empty or the
 * WebSocketService is not open, it notifies the callback and waits on the lock, so whoever adds
 * tasks or reopens the socket must notify on that same lock. start() clears isStop; stopSend sets
 * it, wakes the thread and clears the list.
 */
package com.elbevio.ubiqask.modules.text2audio;

import com.elbevio.ubiqask.modules.socket.WebSocketService;
import com.evrirex.lib.log.Loger;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestThread extends Thread {
    //using a single pool
    private static ExecutorService singlePool;
    public static final String TAG = "RequestThread";
    private List<TextSendCallable> mTasks;
    private Object mLock;
    /**
     * Volatile because stopSend writes it from another thread while run() reads it each loop.
     */
    private volatile boolean isStop = true;
    private WebSocketService mWebSocketService;
    private RequestThreadCallback mCallback;
    /**
     * Pacing state: when the previous task was submitted, and how long it may occupy at 10 ms per
     * character.
     */
    private long preTaskTimestamp = 0;
    private long preTextLengthMs = 0;


    public RequestThread(List<TextSendCallable> mTasks, Object lock, WebSocketService interceptor) {
        Loger.d(TAG, "RequestThread new");
        this.mTasks = mTasks;
        mLock = lock;
        mWebSocketService = interceptor;
        if (singlePool == null) {
            singlePool = Executors.newSingleThreadExecutor();
        }
    }

    public void setCallback(RequestThreadCallback callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        Loger.d(TAG, "线程执行 isStop=" + isStop);
        while (!isStop) {
            synchronized (mLock) {
                // The check, removal and sleep all happen while holding the lock, so a producer
                // adding tasks blocks for up to a second.
                if (mTasks.iterator().hasNext()) {
                    if (mWebSocketService.isOpen()) {
                        TextSendCallable textTask = mTasks.remove(0);
                        Loger.d(TAG, "执行Socket任务:" + textTask.getText());
                        // Example: previous text of 30 chars gives 300 ms; if 120 ms have passed,
                        // this sleeps 180 ms. A 200-char text caps at 1000 ms. On the first task
                        // preTaskTimestamp is 0, so the result is negative and there is no sleep.
                        long sleepMs = Math.min(preTextLengthMs, 1000L);
                        long hasInteval = System.currentTimeMillis() - preTaskTimestamp;
                        sleepMs = sleepMs - hasInteval;
                        Loger.d(TAG, "sleepMs :" + sleepMs + " hasInteval:" + hasInteval + " preTextLengthMs:" + preTextLengthMs + " preTaskTimestamp:" + preTaskTimestamp);
                        if (sleepMs > 0L) {
                            try {
                                Thread.sleep(sleepMs);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Only submitted here; the actual send runs on the pool's worker while
                        // this loop moves on.
                        singlePool.submit(textTask);
                        preTaskTimestamp = System.currentTimeMillis();
                        preTextLengthMs = textTask.getText().length() * 10;
                    } else {
                        Loger.d(TAG, "Socket未打开 进入等待状态");
                        // The field is copied to a local, so a concurrent setCallback(null) cannot
                        // null it between the check and the call.
                        RequestThreadCallback callback = mCallback;
                        if (callback != null){
                            callback.onUpstreamSocketClosed();
                        }
                        onWait();
                    }
                } else {
                    Loger.d(TAG, "未获取到新的任务 进入等待状态");
                    RequestThreadCallback callback = mCallback;
                    if (callback != null){
                        callback.onThreadWait();
                    }
                    onWait();
                }
            }
        }
        Loger.d(TAG, "线程停止 资源释放");
    }

    private void onWait() {
        // Skipping the wait once stopped keeps the thread from blocking after stopSend's notifyAll
        // has already fired.
        if (isStop) {
            return;
        }
        try {
            mLock.wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void start() {
        if (!isAlive()) {
            // must be cleared before the thread runs, or run() may exit at once
            isStop = false;
            super.start();
            Loger.d(TAG, "开启发送线程");
        }
    }

    public synchronized void stopSend() {
        // Set before the notify so the woken thread sees it, returns from wait and leaves the
        // loop.
        isStop = true;
        synchronized (mLock) {
            try {
                mLock.notifyAll();
            } catch (Exception e) {
            }
        }
        Loger.d(TAG, "停止发送线程");
        // Drops pending tasks; tasks already submitted to the pool are not in the list.
        List<TextSendCallable> tasks = mTasks;
        if (tasks != null) {
            tasks.clear();
        }
    }

}
