/*
 * Holds tasks waiting to run in a priority queue ordered by TaskComparator, with lookup by key or
 * url, replacement by key and bulk re-prioritising. Most operations lock on one static LOCK shared
 * by every TaskCachePool instance, while size, clearAllTask and setMaxSpeed touch the queue
 * without it. Tasks added through putTask keep at most one entry per key, and pollTask hands out
 * whichever task the comparator ranks first.
 */
package com.evrirex.parentsmeeting.taldownload.queue.pool;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.taldownload.iInterface.IPool;
import com.evrirex.parentsmeeting.taldownload.queue.TaskComparator;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;

public class TaskCachePool<TASK extends AbsTask> implements IPool<TASK> {
    private Queue<TASK> mCacheQueue;
    private static final Object LOCK = new Object();

    public TaskCachePool() {
        // PriorityBlockingQueue is unbounded and 11 is only its initial capacity, so offer does
        // not reject a non-null task for lack of room.
        this.mCacheQueue = new PriorityBlockingQueue<>(11, new TaskComparator());
    }

    @Override
    public boolean putTask(TASK task) {
        synchronized (LOCK) {
            boolean result = false;
            if (task == null) {
                return result;
            }
            // If a task with the same key is already queued at the same priority, the queued
            // object stays in place and only takes the new listener. At a different priority the
            // old task is removed, so the new one is inserted at its own rank. Example: with key k
            // queued at priority 2, putting k at 2 returns true and leaves the queue unchanged,
            // while putting k at 5 swaps the two.
            TASK oldTask = getTask(task.getKey());
            if (oldTask != null) {
                if (oldTask.getPriority() == task.getPriority()) {
                    oldTask.setITaskListener(task.getITaskListener());
                    return true;
                } else {
                    mCacheQueue.remove(oldTask);
                }
            }
            result = mCacheQueue.offer(task);
            return result;
        }
    }

    @Override
    public TASK pollTask() {
        synchronized (LOCK) {
            return mCacheQueue.poll();
        }
    }

    @Override
    public TASK getTask(String key) {
        synchronized (LOCK) {
            if (TextUtils.isEmpty(key)) {
                DLogUtils.e("TalDownload", "key 为null");
                return null;
            }
            for (TASK task : mCacheQueue) {
                if (task.getKey().equals(key)) {
                    return task;
                }
            }
            return null;
        }
    }

    @Override
    public TASK getTaskForUrl(String url) {
        synchronized (LOCK) {
            if (TextUtils.isEmpty(url)) {
                DLogUtils.e("TalDownload", "key 为null");
                return null;
            }
            for (TASK task : mCacheQueue) {
                if (task.getUrl().equals(url)) {
                    return task;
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
                DLogUtils.e("TalDownload", "任务不能为空");
                return false;
            }
            return mCacheQueue.remove(task);
        }

    }

    @Override
    public boolean removeTask(String key) {
        synchronized (LOCK) {
            boolean result = false;
            if (TextUtils.isEmpty(key)) {
                DLogUtils.e("TalDownload", "removeTask 失败 url 为空");
                return result;
            }
            // For an unknown key, getTask returns null and remove(null) finds nothing, so this
            // returns false.
            return mCacheQueue.remove(getTask(key));
        }
    }

    @Override
    public void decreaseAllTaskPriority(int oldPriority, int newPriority) {
        // Works on a copy, so removing and re-adding tasks does not disturb the loop. Each
        // matching task is taken out before its entity's priority changes, so putTask inserts it
        // at its new rank instead of leaving it where the old priority sorted it. Tasks with a
        // null entity are left untouched.
        List<TASK> tasks = getAllTask();
        if (tasks != null) {
            for (TASK task : tasks) {
                if (task == null) {
                    continue;
                }
                if (task.getPriority() == oldPriority) {
                    if (task.getEntity() != null) {
                        removeTask(task);
                        task.getEntity().setPriority(newPriority);
                        putTask(task);
                    }
                }
            }
        }
    }

    public int size() {
        return mCacheQueue.size();
    }

    @Override
    public void clearAllTask() {
        mCacheQueue.clear();
    }


    @Override
    public List<TASK> getAllTask() {
        return new ArrayList<>(mCacheQueue);
    }


    @Override
    public void setMaxSpeed(int speed) {
        if (mCacheQueue != null) {
            int size = mCacheQueue.size();
            if (size > 0) {
                for (TASK rqTask : mCacheQueue) {
                    if (rqTask == null) {
                        continue;
                    }
                    rqTask.setMaxSpeed(speed);
                }
            }
        }
    }


}
