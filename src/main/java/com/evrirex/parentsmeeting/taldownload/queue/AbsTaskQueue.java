/*
 * Schedules download tasks across three pools: a cache pool of queued tasks, an execute pool of
 * started tasks with a capacity limit, and a separate pool of tasks held back until Wi-Fi is
 * available. startTask is the main entry point. It skips a key that is already executing, and when
 * the execute pool is full it either stops every running task or moves one lower-precedence task
 * back to the cache; if the pool is still full, the new task is queued instead. Stop, cancel and
 * remove calls take tasks out of the execute pool and release their threads through
 * ThreadPoolManager. getNextTask polls the cache, and subclasses supply createTask.
 */
package com.evrirex.parentsmeeting.taldownload.queue;

import android.os.Message;
import android.text.TextUtils;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;
import com.evrirex.parentsmeeting.taldownload.iInterface.ITaskHandlerCallback;
import com.evrirex.parentsmeeting.taldownload.iInterface.annotation.TaskPriorityAnn;
import com.evrirex.parentsmeeting.taldownload.network.NetUtils;
import com.evrirex.parentsmeeting.taldownload.queue.pool.TaskCachePool;
import com.evrirex.parentsmeeting.taldownload.queue.pool.TaskExecutePool;
import com.evrirex.parentsmeeting.taldownload.queue.thread.ThreadPoolManager;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;
import com.evrirex.parentsmeeting.taldownload.utils.DataStatisticsUtils;

import java.util.List;

/**
 * 下载任务调配队列
 *
 */

public abstract class AbsTaskQueue<TASK extends AbsTask, ENTITY extends AbsEntity> {
    /**
     * 任务缓存池
     */
    TaskCachePool<TASK> mCachePool;
    /**
     * 执行中任务池
     */
    TaskExecutePool<TASK> mExecutePool;
    /**
     * wifi任务缓存池
     */
    TaskCachePool<TASK> mWifiCachePool;

    /**
     * The queue creates its own pools here; every method below works on these instances.
     */
    public AbsTaskQueue() {
        mCachePool = new TaskCachePool<>();
        mExecutePool = new TaskExecutePool<>();
        mWifiCachePool = new TaskCachePool<>();
    }

    /**
     * Builds a task from an entity without adding it to any pool; callers then pass the task to
     * addTask, addTaskWifi or startTask.
     */
    public abstract TASK createTask(ENTITY entity);

    /**
     * 添加排队任务
     *
     * @param task task
     */
    public void addTask(TASK task) {
        // A null task is logged and ignored, so this method never puts null into the cache pool.
        if (task == null) {
            DLogUtils.w("\u6dfb\u52a0\u4efb\u52a1\u5931\u8d25 TASK IS NUL");
            return;
        }
        mCachePool.putTask(task);
    }

    /**
     * Tasks added here are not seen by getTask, taskExists or startTask until wifiTask2Cache moves
     * them into the regular cache pool.
     */
    public void addTaskWifi(TASK task) {
        if (task == null) {
            DLogUtils.w("\u6dfb\u52a0\u4efb\u52a1\u5931\u8d25 TASK IS NUL");
            return;
        }
        mWifiCachePool.putTask(task);
    }

    /**
     * Uses start type 1, which the two-argument overload passes unchanged to task.start.
     */
    public void startTask(TASK task) {
        //默认启动类型
        startTask(task, 1);
    }

    /**
     * 开始任务,
     * 判断线程是否已经再执行队列中
     * 判断线程执行队列是否已满
     * 判断当前任务的优先级是否比current 还要高
     * 如果高则移除当前线程，执行新线程
     * 如果低 加入缓存池
     *
     * @param task task
     */
    public void startTask(TASK task, int type) {
        if (task == null) {
            return;
        }
        // If the key is already executing, the new instance's listener is moved onto the running
        // instance so the caller still gets callbacks; the new instance is not started.
        TASK pool = mExecutePool.getTask(task.getKey());
        if (pool != null) {
            pool.setITaskListener(task.getITaskListener());
            DLogUtils.w(String.format("\u4efb\u52a1\u3010%s\u3011\u6b63\u5728\u6267\u884c\u4e2d", task.getKey()));
            return;
        }

        // A smaller priority value wins. A task with value 1 whose entity allows it stops
        // everything via stopRunningTask. Otherwise at most one task with a strictly larger value
        // is moved to the cache. Example: new priority 5 with executing 3 and 8: 3 is skipped, 8
        // is stopped with type 2, then removed and cached.
        if (mExecutePool.runningQueueFull()) {
            if (task.getPriority() == 1 && task.getEntity().isStopRunningTask()) {
                stopRunningTask();
            } else {
                List<TASK> tasks = mExecutePool.getAllTask();
                for (int i = 0; i < tasks.size(); i++) {
                    TASK current = tasks.get(i);
                    if (current == null || current.getPriority() <= task.getPriority()) {
                        continue;
                    }

                    // A task that is not running is not stopped, but it is still moved out of the
                    // execute pool into the cache.
                    if (current.isRunning()) {
                        //暂停降级后的任务
                        current.stop(2);
                    }
                    mExecutePool.removeTask(current);
                    addTask(current);
                    break;
                }
            }
        }

        // The pool can still be full here, for example when no running task had a larger priority
        // value. The task is then queued, and a WAIT message is sent on its output handler instead of
        // starting it.
        if (mExecutePool.runningQueueFull()) {
            addTask(task);
            if (task != null) {
                // The message carries the task as its object and goes to the task's own output
                // handler.
                Message message = task.getOutHandler().obtainMessage(ITaskHandlerCallback.WAIT, task);
                message.sendToTarget();
            }
            return;
        }

        // Drops any queued entry with the same key so the task is not both cached and executing,
        // and getNextTask cannot hand it out again.
        TASK remove = mCachePool.getTask(task.getKey());
        if (remove != null) {
            mCachePool.removeTask(remove);
        }

        DataStatisticsUtils.appAttach_startTask(task.getEntity());
        DLogUtils.d(String.format("\u4efb\u52a1\u3010%s\u3011\u5f00\u59cb\u4e0b\u8f7d,\u4efb\u52a1\u4f18\u5148\u7ea7\u3010%d\u3011", task.getKey(), task.getPriority()));

        // Registering before start means that a repeated startTask for this key hits the duplicate
        // check above.
        mExecutePool.putTask(task);
        task.start(type);
    }

    /**
     * 任务是否正在下载
     */
    public boolean taskIsRunning(String urlKey) {
        // A null or empty key gives false; otherwise the task must be in the execute pool and also
        // report isRunning.
        if (TextUtils.isEmpty(urlKey)) {
            return false;
        }
        TASK task = mExecutePool.getTask(urlKey);
        return task != null && task.isRunning();
    }

    /**
     * 查看任务是否存在
     */
    public boolean taskExists(String urlKey) {
        return getTask(urlKey) != null;
    }

    /**
     * 获取任务
     */
    public TASK getTask(String urlKey) {
        // Looks in the execute pool first, then the cache pool; the Wi-Fi pool is never searched.
        TASK task = mExecutePool.getTask(urlKey);
        return task == null ? mCachePool.getTask(urlKey) : task;
    }

    /**
     * 获取任务
     */
    public TASK getTaskForUrl(String url) {
        // Same lookup order as getTask, but matched by URL instead of key.
        TASK task = mExecutePool.getTaskForUrl(url);
        return task == null ? mCachePool.getTaskForUrl(url) : task;
    }

    /***
     * 停止当前任务
     * 结束当前排队或执行中的任务
     */
    public void stopTask(TASK task) {
        if (task == null) {
            return;
        }

        // A task that is only queued is removed from the cache by key without any stop call.
        TASK curTask = mExecutePool.getTask(task.getKey());

        if (curTask == null) {
            mCachePool.removeTask(task.getKey());
            return;
        }

        if (curTask.isRunning()) {
            curTask.stop();
        }
        // Removes the executing entry and its thread; the cache pool is not touched on this path.
        removeTaskFormQueue(task.getKey());
    }

    /**
     * 取消任务
     */
    public void cancelTask(TASK task) {
        // Uses end type 1 by default.
        cancelTask(task, 1);
    }

    /**
     * 取消任务
     */
    public void cancelTask(TASK task, int endType) {
        if (task == null) {
            return;
        }

        // Same flow as stopTask, except a running task gets cancel(endType) instead of stop.
        TASK curTask = mExecutePool.getTask(task.getKey());

        if (curTask == null) {
            mCachePool.removeTask(task.getKey());
            return;
        }

        if (curTask.isRunning()) {
            curTask.cancel(endType);
        }
        removeTaskFormQueue(task.getKey());
    }

    /**
     * 从任务队列中移除一个任务
     * @param urlKey 任务存储key
     */
    public void removeTaskFormQueue(String urlKey) {
        // Does nothing if the key is not executing. The thread key is derived from the task key,
        // so only that task's thread is removed.
        TASK current = mExecutePool.getTask(urlKey);
        if (current != null) {
            String result = mExecutePool.removeTask(current) ? "\u6210\u529f" : "\u5931\u8d25";
            DLogUtils.d(String.format("\u4efb\u52a1\u3010%s\u3011\u4ece\u6267\u884c\u6c60\u5220\u9664%s", current.getKey(), result));
            ThreadPoolManager.getInstance().removeTaskThread(CommonUtil.getThreadTaskKey(current.getKey()));
        }
    }

    /**
     * Takes an executing task out of the pool and its thread, then requeues it for another attempt
     * unless it has no entity or its requeue counter is already above 2. Example: counter 2
     * becomes 3 and the task is requeued; on the next call 3 > 2, so the task stays out of both
     * pools.
     */
    public void removeTaskFormExecute2Cache(String urlKey, @TaskPriorityAnn int priority) {
        TASK current = mExecutePool.getTask(urlKey);
        if (current != null) {
            String result = mExecutePool.removeTask(current) ? "\u6210\u529f" : "\u5931\u8d25";
            ThreadPoolManager.getInstance().removeTaskThread(CommonUtil.getThreadTaskKey(current.getKey()));
            AbsEntity entity = current.getEntity();
            if (entity == null){
                return;
            }
            int retryAddCacheNum = entity.getRetryAddCacheNum();
            if (retryAddCacheNum > 2) {
                return;
            }
            // The priority value can only grow here: current 1 with argument 20 becomes 20, while
            // current 30 with argument 20 stays 30.
            if (current.getPriority() < priority){
                entity.setPriority(priority);
            }
            entity.setRetryAddCacheNum(++retryAddCacheNum);

            // The failure count is reset so the requeued attempt starts at zero failures.
            entity.setFailNum(0);
            addTask(current);
            String logMsg = String.format("\u4efb\u52a1\u3010%s\u3011\u4ece\u6267\u884c\u6c60\u5220\u9664%s,\u5e76\u52a0\u5165\u5230\u7f13\u5b58\u961f\u5217\u4e2d,\u91cd\u65b0\u52a0\u5165\u6b21\u6570\u3010%d\u3011",
                    current.getKey(), result, retryAddCacheNum);
            DLogUtils.d(logMsg);
            DataStatisticsUtils.post_debug_log(logMsg);
        }
    }

    /**
     * 检索下一个最优先任务
     *
     * @return NextTask
     */
    public TASK getNextTask() {
        // Removes and returns the cache pool's next task; the caller then starts it through
        // startTask.
        return mCachePool.pollTask();
    }

    /**
     * 停止全部任务，清空执行池及队列中所有任务
     */
    public void stopAllTask() {
        // Executing tasks that are not running and are in state 1 or 7 are skipped; every other
        // executing task is stopped with type 2. The execute pool, all task threads and the cache
        // pool are then cleared, but the Wi-Fi pool is kept.
        List<TASK> tasks = mExecutePool.getAllTask();
        for (TASK task : tasks) {
            if (task == null) {
                continue;
            }
            int state = task.getState();
            if (!task.isRunning() && (state == 1 || state == 7)) {
                continue;
            }
            task.stop(2);
        }
        mExecutePool.clearAllTask();
        ThreadPoolManager.getInstance().removeAllThreadTask();
        mCachePool.clearAllTask();
    }

    public void stopRunningTask() {
        // Unlike stopAllTask, stopped tasks are put back into the cache and their threads are not
        // removed. Skipped tasks (not running, state 1 or 7) are dropped by clearAllTask without
        // being cached.
        List<TASK> tasks = mExecutePool.getAllTask();
        for (TASK task : tasks) {
            if (task == null) {
                continue;
            }
            int state = task.getState();
            if (!task.isRunning() && (state == 1 || state == 7)) {
                continue;
            }
            task.stop(2);
            // Only tasks at value 1 are moved to 20; tasks with any other value keep it when
            // cached.
            if (task.getPriority() == 1) {
                //被高优先级打断的任务进行降级处理
                task.getEntity().setPriority(20);
            }
            DLogUtils.d(String.format("\u4efb\u52a1\u3010%s\u3011\u88ab\u88ab\u9ad8\u4f18\u5148\u7ea7\u4efb\u52a1\u6253\u65ad\uff0c\u4e3b\u52a8\u6682\u505c\u7684\u4efb\u52a1", task.getKey()));
            mCachePool.putTask(task);
        }
        mExecutePool.clearAllTask();
        //降低缓存池中任务的优先级
        mCachePool.decreaseAllTaskPriority(1, 20);
        DLogUtils.d(String.format("\u4e3b\u52a8\u6682\u505c\u7684\u4efb\u52a1,\u8c03\u6574\u4efb\u52a1\u4f18\u5148\u7ea7\u3010%d\u3011\u5230\u3010%d\u3011", 1, 20));
    }

    public void reTryStart(TASK task) {
        if (task == null) {
            return;
        }
        // States -1, 0, 2 and 3 start directly, while 4, 5 and 6 are stopped with type 2 and then
        // started. States 1 and 7 are only logged, and any other value does nothing. The execute
        // pool is not checked or updated here.
        switch (task.getState()) {
            case -1:
            case 0:
            case 2:
            case 3:
                task.start();
                break;
            case 1: {
                DLogUtils.e(String.format("\u4efb\u52a1\u3010%s\u3011\u91cd\u8bd5\u5931\u8d25\uff0c\u539f\u56e0\uff1a\u5df2\u5b8c\u6210", task.getKey()));
                break;
            }
            case 4:
            case 5:
            case 6: {
                DLogUtils.w(String.format("\u4efb\u52a1\u3010%s\u3011\u6ca1\u6709\u505c\u6b62\uff0c\u5373\u5c06\u91cd\u65b0\u4e0b\u8f7d", task.getKey()));
                task.stop(2);
                task.start();
            }
            break;
            case 7: {
                DLogUtils.e(String.format("\u4efb\u52a1\u3010%s\u3011\u91cd\u8bd5\u5931\u8d25\uff0c\u539f\u56e0\uff1a\u4efb\u52a1\u5df2\u5220\u9664", task.getKey()));
                break;
            }
            default:
                break;
        }
    }

    /**
     * 把wifi下载任务加入到队列池中
     */
    public void wifiTask2Cache() {
        // Returns without changes unless the device is on Wi-Fi according to NetUtils, using the
        // context from DownloadConfig.
        if (!NetUtils.isWifi(DownloadConfig.getInstance().getContext())) {
            return;
        }
        if (mWifiCachePool == null || mWifiCachePool.size() == 0) {
            return;
        }
        // Non-null tasks are copied into the cache pool and the Wi-Fi pool is then emptied, so
        // each task moves only once.
        List<TASK> tasks = mWifiCachePool.getAllTask();
        for (int i = 0; i < tasks.size(); i++) {
            TASK task = tasks.get(i);
            if (task != null) {
                mCachePool.putTask(task);
            }
        }
        mWifiCachePool.clearAllTask();
    }

    public void setMaxSpeed(int maxSpeed) {
        // The speed limit is handed to the execute pool; the queue itself keeps no copy.
        if (mExecutePool != null) {
            mExecutePool.setMaxSpeed(maxSpeed);
        }
    }

    public int getCurrentCachePoolNum() {
        return mCachePool.size();
    }

    public int getCurrentExePoolNum() {
        return mExecutePool.size();
    }

    public int getMaxExePoolNum() {
        return mExecutePool.getMaxSize();
    }

    /**
     * This is the same check startTask uses to choose between starting a task and queueing it with
     * a WAIT message.
     */
    public boolean runningQueueFull() {
        return mExecutePool.runningQueueFull();
    }

    public List<TASK> getExecutePoolTask() {
        return mExecutePool.getAllTask();
    }
}
