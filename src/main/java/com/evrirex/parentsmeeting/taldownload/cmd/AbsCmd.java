/*
 * Base class for download commands. Each command captures the shared TaskQueue singleton, an
 * entity and a type when it is built; a subclass's executeCmd checks canExeCmd and then calls one
 * helper. stopTask and cancelTask look a task up by a key made from the entity's url and file
 * path, fall back to a lookup by url alone, and pass any hit to the queue. startTask and addTask
 * have the queue build a task from the entity. They put it in the wifi list instead when the
 * device is off wifi and the task is wifi-only, then call wifiTask2Cache. addTask also posts a
 * WAIT message.
 */
package com.evrirex.parentsmeeting.taldownload.cmd;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;
import com.evrirex.parentsmeeting.taldownload.iInterface.ITaskHandlerCallback;
import com.evrirex.parentsmeeting.taldownload.network.NetUtils;
import com.evrirex.parentsmeeting.taldownload.queue.AbsTaskQueue;
import com.evrirex.parentsmeeting.taldownload.queue.TaskQueue;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;

/**
 * 抽象命令，所有的命令应该继承此类
 */
public abstract class AbsCmd<Entity extends AbsEntity> {
    /**
     * Every command refers to the same queue instance, so commands act on shared task state rather
     * than on a private copy.
     */
    AbsTaskQueue mQueue;
    Entity mEntity;
    int taskType;

    /**
     * 是否执行该命令
     */
    boolean canExeCmd = true;

    public AbsCmd(Entity entity, int type) {
        mQueue = TaskQueue.getInstance();
        taskType = type;
        this.mEntity = entity;
    }

    /**
     * 执行命令
     */
    public abstract void executeCmd();

    @Deprecated
    AbsTask getTask() {
        return getTask(mEntity.getKey());
    }

    @Deprecated
    AbsTask getTask(String key) {
        AbsTask task = mQueue.getTask(key);
        // The listener is reattached only when the queue reports the task as running; a task that
        // is found but not running keeps whatever listener it already had.
        if (task != null && mQueue.taskIsRunning(task.getKey())) {
            // 恢复任务监听
            task.setITaskListener(mEntity.getListenerInterface());
        }
        return task;
    }

    /**
     * 发送等待状态消息告诉用户
     */
    void sendWaitState(AbsTask task) {
        // What WAIT means is decided by whoever handles the out handler; a null task sends nothing.
        if (task != null) {
            // 发送状态给用户
            task
                    .getOutHandler()
                    .obtainMessage(ITaskHandlerCallback.WAIT, task)
                    .sendToTarget();
        }
    }

    /**
     * 发送无网络错误消息
     */
    @Deprecated
    void sendNoNetworkState() {
        // When the queue holds no task for this key, the FAIL message is sent on a task the queue
        // builds from the entity, so the user still gets a failure callback.
        AbsTask task = getTask();
        if (task == null) {
            task = createTask();
        }
        if (task != null) {
            // 发送状态给用户
            task
                    .getOutHandler()
                    .obtainMessage(ITaskHandlerCallback.FAIL, task)
                    .sendToTarget();
        }
    }

    /**
     * 停止当前正在执行的任务
     */
    void stopRunningTask() {
        mQueue.stopRunningTask();
    }

    /**
     * 停止任务
     */
    void stopTask() {
        if (mEntity == null)
            return;
        // The second lookup matches by url only, so it can find a task whose stored file path
        // differs from the entity's.
        AbsTask task = mQueue.getTask(CommonUtil.getKey(mEntity.getUrl(), mEntity.getFilePath()));
        if (task == null) {
            // 按url再获取一遍
            task = mQueue.getTaskForUrl(mEntity.getUrl());
        }
        if (task != null) {
            mQueue.stopTask(task);
        } else {
            // A task that cannot be found is only logged; the caller gets no error and nothing is
            // stopped.
            DLogUtils.d(
                    String.format(
                            "停止任务失败,任务队列中没有【%s】任务",
                            mEntity.getUrl()));
        }
    }

    /**
     * 取消任务
     */
    void cancelTask() {
        AbsTask task = mQueue.getTask(CommonUtil.getKey(mEntity.getUrl(), mEntity.getFilePath()));
        if (task == null) {
            // 按url再获取一遍
            task = mQueue.getTaskForUrl(mEntity.getUrl());
        }
        if (task != null) {
            mQueue.cancelTask(task);
        } else {
            DLogUtils.d(
                    String.format(
                            "取消任务失败,任务队列中没有【%s】任务",
                            mEntity.getUrl()));
        }
    }

    void startTask() {
        final AbsTask task = createTask();
        if (task == null)
            return;
        // Both conditions must hold to defer: on mobile data with a task that is not wifi-only,
        // the task goes straight to startTask; on wifi every task starts.
        if (!NetUtils.isWifi(DownloadConfig.getInstance().getContext()) && task.isWifiDownload()) {
            mQueue.addTaskWifi(task);
        } else {
            mQueue.startTask(task);
        }
        // This runs after either branch, so the wifi list is handled even when the new task itself
        // started normally.
        mQueue.wifiTask2Cache();
    }

    /**
     * 添加任务到任务队列
     */
    void addTask() {
        AbsTask task = createTask();
        if (task == null) return;
        if (!NetUtils.isWifi(DownloadConfig.getInstance().getContext()) && task.isWifiDownload()) {
            mQueue.addTaskWifi(task);
        } else {
            mQueue.addTask(task);
        }
        mQueue.wifiTask2Cache();
        // WAIT is posted only after the task has been queued, and not at all when createTask
        // returned null.
        sendWaitState(task);
    }

    private AbsTask createTask() {
        return mQueue.createTask(mEntity);
    }

    /**
     * This overload uses its argument, which hides the field of the same name, not mEntity.
     */
    private AbsTask createTask(Entity mEntity) {
        return mQueue.createTask(mEntity);
    }
}
