/*
 * Holds a download's persisted fields with a getter and setter for each, plus an address-switching
 * scheme. mainUrl keeps the first address set, switchUrl steps url through mainUrl followed by
 * backupsUrl, and the switchUrl flag records whether the current address is a backup. getTaskName
 * depends only on mainUrl and the backups, while getKey depends on the current url and filePath.
 * After a switch the key changes but the name stays the same.
 */
package com.evrirex.parentsmeeting.taldownload.entity;

import com.evrirex.parentsmeeting.taldownload.iInterface.ITaskListener;
import com.evrirex.parentsmeeting.taldownload.iInterface.ITaskPriority;
import com.evrirex.parentsmeeting.taldownload.orm.DbEntity;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stored state of a download: address (with backups), paths, progress, speed and scheduling.
 * States: -1 new, 0 fail, 1 complete, 2 stop, 3 wait, 4 running, 5 pre, 7 cancel.
 */
public abstract class AbsEntity extends DbEntity {
    /**
     * The address in use now; setUrl and switchUrl change it.
     */
    private String url;
    /**
     * Set by the first setUrl call with a non-null address; later calls never replace it.
     */
    private String mainUrl;
    private String[] backupsUrl;
    /**
     * True while url is one of the backups rather than the main address; only switchUrl updates
     * it.
     */
    private boolean switchUrl;
    private String filePath;
    private String tagPath;
    /**
     * -1 marks an entity that has not been given a state yet.
     */
    private int state = -1;
    /**
     * Starts at ITaskPriority.TASK_PRIORITY_DEFAULT until setPriority is called.
     */
    private int priority = ITaskPriority.TASK_PRIORITY_DEFAULT;
    private long addTaskTime;
    private long fileSize;
    private long currentProgress;
    private long speed;
    private long averageSpeed;
    private String convertSpeed;
    private int timeLeft;
    private long startTime;
    private long stopTime;
    private long completeTime;
    private boolean complete;
    private int failNum;
    private int retryAddCacheNum;
    private int netCode;
    private String exceptionMsg;
    private boolean wifiDownload;
    private boolean stopRunningTask;
    private boolean listenerMainThread;
    /**
     * Marked transient, so Java serialization of the entity leaves the listener out.
     */
    private transient ITaskListener listenerInterface;

    public String getUrl() {
        return url;
    }

    /**
     * The first address set is kept as the main one; switchUrl moves through it and the backups.
     */
    public void setUrl(String url) {
        this.url = url;
        // Because of this check, a later setUrl to a backup or another address leaves mainUrl, and
        // so getTaskName, unchanged.
        if (mainUrl == null) {
            mainUrl = url;
        }
    }

    /**
     * Returns the stored array itself, so changing its elements changes the addresses switchUrl
     * walks through.
     */
    public String[] getBackupsUrl() {
        return backupsUrl;
    }

    public void setBackupsUrl(String[] backupsUrl) {
        this.backupsUrl = backupsUrl;
    }

    /**
     * Moves to the next address of main + backups, wrapping round; without backups nothing changes.
     */
    public void switchUrl() {
        // With no backups or no main address there is nothing to switch to, so url and the flag
        // stay as they were.
        if (backupsUrl == null || backupsUrl.length == 0 || mainUrl == null) {
            return;
        }
        List<String> urls = new ArrayList<>();
        urls.add(mainUrl);
        urls.addAll(Arrays.asList(backupsUrl));
        // Main A with backups [B, C] steps A to B, B to C, and C back to A; the flag is true for B
        // and C and false for A. indexOf gives -1 when url is in neither list, for example after
        // setUrl to some other address, and (-1 + 1) % size then picks the main address. If the
        // main address also appears among the backups, its first position, 0, is used.
        int index = urls.indexOf(url);
        url = urls.get((index + 1) % urls.size());
        switchUrl = !url.equals(mainUrl);
    }

    public boolean isSwitchUrl() {
        return switchUrl;
    }

    /**
     * Name made from the main address and the backups, stable across address switches.
     */
    public String getTaskName() {
        // Built from mainUrl rather than url, so the name survives address switches.
        return CommonUtil.getTaskName(mainUrl, backupsUrl);
    }

    /**
     * The task key: current address plus file path.
     */
    public String getKey() {
        // Uses the current url, so the key differs after switchUrl or setUrl moves to another
        // address.
        return CommonUtil.getKey(url, filePath);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTagPath() {
        return tagPath;
    }

    public void setTagPath(String tagPath) {
        this.tagPath = tagPath;
    }

    public int getState() {
        return state;
    }

    /**
     * Stores any int as given; the codes listed in the class comment are not checked here.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getAddTaskTime() {
        return addTaskTime;
    }

    public void setAddTaskTime(long addTaskTime) {
        this.addTaskTime = addTaskTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public long getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(long averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public String getConvertSpeed() {
        return convertSpeed;
    }

    public void setConvertSpeed(String convertSpeed) {
        this.convertSpeed = convertSpeed;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public int getFailNum() {
        return failNum;
    }

    public void setFailNum(int failNum) {
        this.failNum = failNum;
    }

    public int getRetryAddCacheNum() {
        return retryAddCacheNum;
    }

    public void setRetryAddCacheNum(int retryAddCacheNum) {
        this.retryAddCacheNum = retryAddCacheNum;
    }

    public int getNetCode() {
        return netCode;
    }

    public void setNetCode(int netCode) {
        this.netCode = netCode;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public boolean isWifiDownload() {
        return wifiDownload;
    }

    public void setWifiDownload(boolean wifiDownload) {
        this.wifiDownload = wifiDownload;
    }

    public boolean isStopRunningTask() {
        return stopRunningTask;
    }

    public void setStopRunningTask(boolean stopRunningTask) {
        this.stopRunningTask = stopRunningTask;
    }

    public boolean isListenerMainThread() {
        return listenerMainThread;
    }

    public void setListenerMainThread(boolean listenerMainThread) {
        this.listenerMainThread = listenerMainThread;
    }

    public ITaskListener getListenerInterface() {
        return listenerInterface;
    }

    /**
     * The listener is kept only on this instance and is not part of the stored state of the
     * download.
     */
    public void setListenerInterface(ITaskListener listenerInterface) {
        this.listenerInterface = listenerInterface;
    }
}
