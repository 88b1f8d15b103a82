/*
 * Handles task-state messages on the background Looper: msg.obj carries the task and msg.what
 * carries the state code. Every state except FAIL is first passed to the entity's ITaskListener,
 * either on this thread or posted to the main thread. Then COMPLETE, CANCEL and STOP remove the
 * task from TaskQueue and try to fill free running slots, while FAIL goes to handleFailTask, which
 * either gives up or retries with a switched URL. startNextTask starts queued tasks until the
 * running queue is full, diverts WiFi-only tasks when not on WiFi, and clears DownloadManager
 * receivers once nothing is waiting.
 */
package com.evrirex.parentsmeeting.taldownload.task;

import android.os.Message;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.DownloadManager;
import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;
import com.evrirex.parentsmeeting.taldownload.iInterface.ITaskHandlerCallback;
import com.evrirex.parentsmeeting.taldownload.iInterface.ITaskListener;
import com.evrirex.parentsmeeting.taldownload.iInterface.ITaskSchedulerType;
import com.evrirex.parentsmeeting.taldownload.network.NetUtils;
import com.evrirex.parentsmeeting.taldownload.queue.TaskQueue;
import com.evrirex.parentsmeeting.taldownload.queue.thread.ThreadPoolManager;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;
import com.evrirex.parentsmeeting.taldownload.utils.DataStatisticsUtils;

public class TaskHandlerCallback<TASK extends AbsTask> implements ITaskHandlerCallback {

    private static volatile TaskHandlerCallback INSTANCE;

    public static TaskHandlerCallback getInstance() {
        // 双重检测,防止多线程
        if (INSTANCE == null) {
            synchronized (TaskHandlerCallback.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskHandlerCallback<>();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Unchecked cast: obj must hold an AbsTask.
        TASK task = (TASK) msg.obj;

        // A message with no task is consumed and otherwise ignored.
        if (task == null) return true;

        try {
            handleNormalEvent(task, msg.what);

        } catch (Exception e) {
            // Exceptions are printed and swallowed so the shared Looper thread keeps running, and
            // the message still counts as handled.
            e.printStackTrace();
        }
        return true;
    }

    private void handleNormalEvent(TASK task, int msgWhat) {

        //将任务状态返回给上层，失败状态在 handleFailTask 中处理
        if (msgWhat != FAIL) normalTaskCallback(msgWhat, task);

        TaskQueue instance = TaskQueue.getInstance();

        switch (msgWhat) {
            case COMPLETE:
                // 删除任务，开始下一个
                instance.removeTaskFormQueue(task.getKey());

                DLogUtils.d(String.format("任务【%s】下载处理完成,开始下一个",
                        task.getKey()));
                // With scheduler type TYPE_STOP_NOT_NEXT, startNextTask only moves WiFi tasks to
                // the cache and starts nothing.
                startNextTask(instance, task.getSchedulerType());
                break;
            case FAIL:
                //删除任务，重试或开始下一个
                handleFailTask(instance, task);
                break;
            case CANCEL:
                // 删除任务缓存，开始下一个
                instance.removeTaskFormQueue(task.getKey());
                // After a cancel, a next task is started only when a running slot is free.
                if (!instance.runningQueueFull()) {
                    DLogUtils.d(
                            String.format("取消任务【%s】成功，尝试开始下一个任务",
                                    task.getKey()));
                    startNextTask(instance, task.getSchedulerType());
                } else {
                    DLogUtils.d(String.format("取消任务【%s】成功",
                            task.getKey()));
                }
                break;
            case STOP:
                // A STOP for a task whose state is 3 ends here: the listener has already been
                // told, but the task is not removed and nothing new starts.
                if (task.getState() == 3) return;
                //删除任务缓存，开始下一个
                instance.removeTaskFormQueue(task.getKey());
                if (!instance.runningQueueFull()) {
                    DLogUtils.d(String.format("停止任务【%s】成功，调度类型【%d】 等于 1 开始下一个，否则不进行下一个",
                            task.getKey(), task.getSchedulerType()));
                    startNextTask(instance, task.getSchedulerType());
                } else {
                    DLogUtils.d(String.format("停止任务【%s】成功", task.getKey()));
                }
                break;
        }
    }

    private void handleFailTask(TaskQueue instance, TASK task) {

        //① 检测无网络的情况
        if (!DownloadConfig.getInstance().isConnectedNet()) {
            // With no network the task returns to the cache with its own priority, and no next
            // task is started.
            instance.removeTaskFormExecute2Cache(task.getKey(), task.getPriority());
            //给上层网络未连接的提示；
            normalTaskCallback(FAIL, task);
            return;
        }

        // When no retry is requested, the task is removed for good, reported as failed, and the
        // queue moves on.
        if (!task.isNeedRetry()) {
            instance.removeTaskFormQueue(task.getKey());
            normalTaskCallback(FAIL, task);
            //开始下一个任务
            startNextTask(instance, task.getSchedulerType());
            return;
        }
        // 有备用地址时最多重试4次，否则使用配置的最大重试次数
        int retryNum = DownloadConfig.getInstance().getMaxRetryNum();
        String[] backupsUrl = task.getEntity().getBackupsUrl();
        if (backupsUrl != null) {
            // Example: two backup URLs set the limit to 4 whatever the configured value is; a null
            // or empty array keeps the configured maximum.
            if (backupsUrl.length != 0) {
                retryNum = 4;
            }
        }

        //② 如果该任务已超过重试次数，失败的任务回到缓存池
        if (task.getEntity().getFailNum() > retryNum) {
            // A task that has given up returns to the cache with the fixed priority 40 instead of
            // its own.
            instance.removeTaskFormExecute2Cache(task.getKey(), 40);
            //通知上层该任务失败
            normalTaskCallback(FAIL, task);
            //开始下一个任务
            startNextTask(instance, task.getSchedulerType());

            DataStatisticsUtils.appAttach_Log(task.getEntity(), 0);

            return;
        }

        //③ 重试,只需要将带线程池的执行线程取消掉
        ThreadPoolManager.getInstance().removeTaskThread(
                CommonUtil.getThreadTaskKey(task.getKey()));

        // 换地址重试
        String url = task.getUrl();
        task.getEntity().switchUrl();
        //再start()
        instance.reTryStart(task);

        String msg = String.format(
                "任务【%s】开始第【%s】次重试, 切换后的地址是【%s】", url,
                task.getEntity().getFailNum(),
                task.getKey());
        DLogUtils.d(msg);
        DataStatisticsUtils.post_debug_log(msg);

    }

    private void normalTaskCallback(int msgWhat, TASK task) {
        AbsEntity entity = task.getEntity();

        ITaskListener iTaskListener = null;
        // The listener and the main-thread flag are read when the message is handled, and the
        // posted runnable keeps that captured listener.
        boolean listenerMainThread = false;
        if (entity != null) {
            iTaskListener = entity.getListenerInterface();
            listenerMainThread = entity.isListenerMainThread();
        }

        // When the callback is posted, RUNNING progress is read when the runnable runs on the main
        // thread, not when the message arrived.
        if (listenerMainThread) {
            final ITaskListener finalListener = iTaskListener;
            OutHandlerManager.post(new Runnable() {
                @Override
                public void run() {
                    taskListener(finalListener, msgWhat, task);
                }
            });
        } else {
            taskListener(iTaskListener, msgWhat, task);
        }
    }

    private void taskListener(ITaskListener iTaskListener, int msgWhat, TASK task) {
        // With no listener the event is dropped; codes without a case are also ignored.
        if (iTaskListener != null) {
            switch (msgWhat) {
                case PRE:
                    iTaskListener.onPre(task);
                    break;
                case WAIT:
                    iTaskListener.onWait(task);
                    break;
                case FAIL:
                    iTaskListener.onTaskFail(task, task.getEntity().getExceptionMsg());
                    break;
                case COMPLETE:
                    iTaskListener.onTaskComplete(task);
                    break;
                case CANCEL:
                    iTaskListener.onTaskCancel(task);
                    break;
                case STOP:
                    iTaskListener.onTaskStop(task);
                    break;
                case START:
                    iTaskListener.onTaskStart(task);
                    break;
                case RESUME:
                    iTaskListener.onTaskResume(task);
                    break;
                case RUNNING:
                    iTaskListener.onTaskRunning(task, task.getKey(), task.getCurrentProgress());
                    break;
            }
        }
    }

    public void startNextTask(TaskQueue instance, int schedulerType) {
        // Runs before the scheduler-type check, so this step happens even when no next task will
        // start.
        instance.wifiTask2Cache();
        if (schedulerType == ITaskSchedulerType.TYPE_STOP_NOT_NEXT) {
            return;
        }
        // Each pass either starts a task, diverts a WiFi-only one and continues, or breaks when
        // getNextTask returns null.
        while (!instance.runningQueueFull()) {
            AbsTask priorityTask = instance.getNextTask();
            if (priorityTask != null) {
                // Off WiFi, a task marked for WiFi download is added to the WiFi list instead of
                // starting.
                if (!NetUtils.isWifi(DownloadConfig.getInstance().getContext())
                        && priorityTask.isWifiDownload()) {
                    instance.addTaskWifi(priorityTask);
                    continue;
                }
                instance.startTask(priorityTask);
            } else {
                //没有的跟着停
                DownloadManager mDownloadManager = DownloadManager.getInstance();
                // Once no task is waiting, the manager's receivers are cleared and the loop ends.
                if (mDownloadManager != null) mDownloadManager.clearReceivers();
                DLogUtils.d("任务缓存池执行完成，没有等待中的任务；任务停止");
                break;
            }
        }
    }
}
