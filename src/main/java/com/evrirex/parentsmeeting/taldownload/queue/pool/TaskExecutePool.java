/*
 * Holds the tasks currently running in a bounded deque, with the earliest added at the head and
 * the capacity taken from DownloadConfig's maximum task count. When the deque is full, putTask
 * evicts and stops the head task to make room for the new one, unless that task is already
 * present. Lookups by key or url scan the deque in order. As in the cache pool, most methods lock
 * on a static LOCK shared by all instances.
 */
package com.evrirex.parentsmeeting.taldownload.queue.pool;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.iInterface.IPool;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public class TaskExecutePool<TASK extends AbsTask> implements IPool<TASK> {

    private Deque<TASK> mTaskExecuteQueue;
    private static final Object LOCK = new Object();

    public TaskExecutePool() {
        // Capacity is fixed here from the configured count, and a non-positive count makes
        // LinkedBlockingDeque throw IllegalArgumentException. runningQueueFull reads the config
        // again on each call, so if the count rises later, offer can still fail at this original
        // capacity.
        mTaskExecuteQueue = new LinkedBlockingDeque<>(getMaxSize());
    }

    @Override
    public boolean putTask(TASK task) {
        synchronized (LOCK) {
            if (task == null) {
                return false;
            }
            // contains relies on the task's equals. Example with a maximum of 3 and A, B, C
            // queued: putTask(D) finds the deque full, pollFirstTask removes and stops A, and D is
            // appended, leaving B, C, D. putTask(B) instead logs a warning and returns false.
            if (mTaskExecuteQueue.contains(task)) {
                DLogUtils.w("TalDownload", "任务【" + task.getKey() + "】进入正在执行队列失败，原因：已经在缓存队列中");
            } else if (!runningQueueFull()) {
                return putNewTask(task);
            } else if (pollFirstTask()) {//长度是否超过了maxSize，超过则移除第一个
                return putNewTask(task);
            }
            return false;
        }
    }

    boolean putNewTask(TASK task) {
        synchronized (LOCK) {
            boolean putResult = mTaskExecuteQueue.offer(task);
            DLogUtils.d("任务【" + task.getKey() + "】进入执行队列" + (putResult ? "成功" : "失败"));
            return putResult;
        }
    }

    /**
     * Deque.poll takes from the head, the same end that pollFirstTask evicts from.
     */
    @Override
    public TASK pollTask() {
        synchronized (LOCK) {
            return mTaskExecuteQueue.poll();
        }
    }

    /**
     * Evicts the head, the earliest-added entry, and stops it. It returns false only when the
     * deque is empty, and in that case putTask gives up.
     */
    public boolean pollFirstTask() {
        synchronized (LOCK) {
            AbsTask task = mTaskExecuteQueue.pollFirst();
            if (task == null) {
                return false;
            } else {
                task.stop();
                return true;
            }
        }
    }

    @Override
    public TASK getTask(String key) {
        synchronized (LOCK) {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            for (TASK item : mTaskExecuteQueue) {
                if (item.getKey().equals(key)) {
                    return item;
                }
            }
            return null;
        }
    }

    @Override
    public TASK getTaskForUrl(String url) {
        synchronized (LOCK) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            for (TASK item : mTaskExecuteQueue) {
                if (item.getUrl().equals(url)) {
                    return item;
                }
            }
            return null;
        }
    }


    @Override
    public boolean taskExits(String key) {
        return getTask(key) != null;
    }

    @Override
    public boolean removeTask(TASK task) {
        synchronized (LOCK) {
            if (task == null) {
                return false;
            }
            return mTaskExecuteQueue.remove(task);
        }
    }

    @Override
    public boolean removeTask(String key) {
        synchronized (LOCK) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            // An unknown key yields remove(null), which returns false.
            return mTaskExecuteQueue.remove(getTask(key));
        }
    }

    public int size() {
        return mTaskExecuteQueue.size();
    }

    @Override
    public void clearAllTask() {
        mTaskExecuteQueue.clear();
    }

    @Override
    public List<TASK> getAllTask() {
        return new ArrayList<>(mTaskExecuteQueue);
    }

    @Override
    public void setMaxSpeed(int speed) {
        if (mTaskExecuteQueue != null) {
            int size = mTaskExecuteQueue.size();
            if (size > 0) {
                for (TASK rqTask : mTaskExecuteQueue) {
                    if (rqTask == null) {
                        continue;
                    }
                    rqTask.setMaxSpeed(speed);
                }
            }
        }
    }

    @Override
    public void decreaseAllTaskPriority(int oldPriority, int newPriority) {

    }

    public int getMaxSize() {
        return DownloadConfig.getInstance().getMaxTaskNum();
    }


    public boolean runningQueueFull() {
        synchronized (LOCK) {
            return size() >= getMaxSize();
        }
    }
}
