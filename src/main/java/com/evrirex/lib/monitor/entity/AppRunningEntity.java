/*
 * Snapshot of app running state: run duration, the current and previous activity names and three
 * activity counters. These sit in private fields behind plain getters and setters with no checks.
 * toString turns the snapshot into JSON-shaped text nested under a single key.
 */
package com.evrirex.lib.monitor.entity;

public class AppRunningEntity {
    private long runningDuration;//运行时长
    private String topActivityName;//当前页面的activityName
    private String preActivityName;//上一个页面的activityName
    private int activityCountInTasks;//当前任务栈内ActivityCount
    private int activityOpenCount;//新打开Activity数
    private int activityAliveCount;//被打开后未被销毁的Activity数

    public long getRunningDuration() {
        return runningDuration;
    }

    /**
     * Stores the value as given, so a negative or zero duration is kept unchanged.
     */
    public void setRunningDuration(long runningDuration) {
        this.runningDuration = runningDuration;
    }

    public String getTopActivityName() {
        return topActivityName;
    }

    public void setTopActivityName(String topActivityName) {
        this.topActivityName = topActivityName;
    }

    public String getPreActivityName() {
        return preActivityName;
    }

    public void setPreActivityName(String preActivityName) {
        this.preActivityName = preActivityName;
    }

    public int getActivityCountInTasks() {
        return activityCountInTasks;
    }

    public void setActivityCountInTasks(int activityCountInTasks) {
        this.activityCountInTasks = activityCountInTasks;
    }

    public int getActivityOpenCount() {
        return activityOpenCount;
    }

    public void setActivityOpenCount(int activityOpenCount) {
        this.activityOpenCount = activityOpenCount;
    }

    public int getActivityAliveCount() {
        return activityAliveCount;
    }

    public void setActivityAliveCount(int activityAliveCount) {
        this.activityAliveCount = activityAliveCount;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation: numbers go in bare and both names go between
        // quotes. Example: duration 1200, top "A", previous null, counts 3, 5 and 2 give
        // {"AppRunningDescEntity":{"runningDuration":1200,"topActivityName":"A","preActivityName":"null","activityCountInTasks":3,...}}.
        return "{\"AppRunningDescEntity\":{\"runningDuration\":" + runningDuration + ",\"topActivityName\":\""
                + topActivityName + "\",\"preActivityName\":\"" + preActivityName + "\",\"activityCountInTasks\":"
                + activityCountInTasks + ",\"activityOpenCount\":" + activityOpenCount + ",\"activityAliveCount\":"
                + activityAliveCount + "}}";
    }
}
