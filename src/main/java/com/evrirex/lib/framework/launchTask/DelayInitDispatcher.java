/*
 * Runs queued tasks one at a time on the main thread while its message queue is idle, ignoring
 * dependencies. Each idle callback polls one task, runs it, logs any throwable, marks it finished,
 * and stays registered only while tasks remain.
 */
package com.evrirex.lib.framework.launchTask;

import android.os.Looper;
import android.os.MessageQueue;

import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.DispatcherLog;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 延迟初始化：主线程空闲时每次执行一个任务（不处理依赖）
 */
public class DelayInitDispatcher {

    private final Queue<Task> mDelayTasks = new LinkedList<>();

    private final MessageQueue.IdleHandler mIdleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            Task task = mDelayTasks.poll();
            if (task != null) {
                try {
                    task.run();
                } catch (Throwable e) {
                    DispatcherLog.i(task.getClass().getSimpleName() + " failed: " + e);
                }
                task.setFinished();
            }
            // Returning false unregisters the handler; tasks added after that run only after
            // another start() call.
            return !mDelayTasks.isEmpty();
        }
    };

    public static DelayInitDispatcher create() {
        return new DelayInitDispatcher();
    }

    public DelayInitDispatcher addTask(Task task) {
        if (task != null) {
            // Context and process flag come from TaskDispatcher, so TaskDispatcher.init must come
            // first.
            task.setContext(TaskDispatcher.getContext(), TaskDispatcher.isMainProcess());
            mDelayTasks.add(task);
        }
        return this;
    }

    public void start() {
        Looper.getMainLooper().getQueue().addIdleHandler(mIdleHandler);
    }
}
