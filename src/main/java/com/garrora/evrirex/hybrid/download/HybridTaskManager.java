/*
 * Queues download tasks by URL and runs one at a time. put registers a task at the front or back
 * of the waiting list. nextTask moves the head into the downloading list and starts it only when
 * nothing is downloading. finish drops the URL and starts the next. Every method but the
 * constructor is synchronized on the manager.
 */
package com.garrora.evrirex.hybrid.download;

import com.garrora.evrirex.hybrid.api.download.TalDownloadTask;
import com.garrora.evrirex.hybrid.log.HybridLogManager;

import java.util.ArrayList;
import java.util.HashMap;

class HybridTaskManager {
    private HashMap<String, TalDownloadTask> taskMap;
    private ArrayList<String> downloadingTask;
    private ArrayList<String> waitingTask;

    HybridTaskManager() {
        taskMap = new HashMap<>();
        downloadingTask = new ArrayList<>();
        waitingTask = new ArrayList<>();
    }

    synchronized TalDownloadTask get(String url) {
        return taskMap.get(url);
    }

    synchronized void put(String url, TalDownloadTask task, boolean highPriority) {
        HybridLogManager.d("HybridTaskManager add download task priority :" + (highPriority ? "high" : "low") + " -- url : " + url);
        // A URL already registered is dropped, so the same download is never queued twice.
        if (taskMap.get(url) != null) {
            HybridLogManager.d("HybridTaskManager add download task repeat drop");
            return;
        }
        taskMap.put(url, task);

        if (highPriority) {
            waitingTask.add(0, url);
        } else {
            waitingTask.add(url);
        }
    }

    /** 完成任务 已成功的时候 只需要移除就行 */
    synchronized void finish(String url) {
        taskMap.remove(url);
        downloadingTask.remove(url);
        nextTask();
    }

    /** 开启下一个任务 */
    synchronized void nextTask() {
        // taskMap holds both waiting and running tasks, so an empty map means nothing is left to
        // start.
        if (taskMap.isEmpty()) {
            return;
        }
        if (downloadingTask.isEmpty() && !waitingTask.isEmpty()) {
            // 下载队列中没有的时候继续下一个
            final String url = waitingTask.remove(0);
            downloadingTask.add(url);
            HybridLogManager.i("HybridTaskManager next task : " + url);
            start(url);
        }
    }

    // 对外开启任务的时候加锁
    private synchronized void start(String url) {
        // The lock is reentrant, so calling get here while already holding it is allowed.
        final TalDownloadTask task = get(url);
        if (task != null) {
            HybridLogManager.d("HybridTaskManager start task : " + url);
            task.start();
        }
    }
}
