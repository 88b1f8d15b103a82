/*
 * Base for startup tasks whose overridable flags tell a dispatcher the dependencies, thread,
 * process and ordering to use. A CountDownLatch gates running: the dispatcher sizes it with
 * setDependCount, each finished dependency calls satisfy, and waitToSatisfy blocks until the count
 * reaches zero. A static string map lets tasks pass values to one another.
 */
package com.evrirex.lib.framework.launchTask.task;

import android.content.Context;

import com.evrirex.lib.framework.launchTask.TaskDispatcher;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 启动任务。默认只在主进程、在后台线程执行；dependsOn中的任务先执行完（不在同一批中的依赖忽略）。
 */
public abstract class Task implements Runnable {

    /**
     * 任务间共享的参数
     */
    private static final Map<String, String> sParams = new ConcurrentHashMap<>();

    protected Context mContext = TaskDispatcher.getContext();
    protected String mTag = getClass().getSimpleName();
    protected boolean mIsMainProcess = TaskDispatcher.isMainProcess();

    /**
     * A zero count means a task that never gets setDependCount, such as one run by
     * DelayInitDispatcher, does not block.
     */
    private CountDownLatch mDepends = new CountDownLatch(0);
    private volatile boolean mFinished;

    public List<Class<? extends Task>> dependsOn() {
        return null;
    }

    public boolean runOnMainThread() {
        return false;
    }

    public boolean onlyInMainProcess() {
        return true;
    }

    /**
     * 同批任务中（依赖允许时）尽量排在前面
     */
    public boolean needRunAsSoon() {
        return false;
    }

    public void setContext(Context context, boolean isMainProcess) {
        mContext = context;
        mIsMainProcess = isMainProcess;
    }

    public static void setParams(String key, String value) {
        // Null keys or values are ignored, since ConcurrentHashMap rejects null.
        if (key != null && value != null) {
            sParams.put(key, value);
        }
    }

    public static String getParams(String key) {
        return key == null ? null : sParams.get(key);
    }

    public void setDependCount(int count) {
        mDepends = new CountDownLatch(count);
    }

    public void satisfy() {
        mDepends.countDown();
    }

    public void waitToSatisfy() {
        try {
            mDepends.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the task then runs without its dependencies having
            // finished.
            Thread.currentThread().interrupt();
        }
    }

    public boolean isFinished() {
        return mFinished;
    }

    public void setFinished() {
        mFinished = true;
    }
}
