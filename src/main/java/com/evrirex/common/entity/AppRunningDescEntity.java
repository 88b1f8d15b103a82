/*
 * A snapshot of the app's running state (duration, top and previous activity names, and three
 * activity counts), with a toString that renders it as JSON-like text.
 */
package com.evrirex.common.entity;

public class AppRunningDescEntity {
    private long runningDuration;
    private String topActivityName;
    private String preActivityName;
    /**
     * The three counts are plain ints, 0 until set, and all of them appear in toString.
     */
    private int activityCountInTasks;
    private int activityOpenCount;
    private int activityAliveCount;

    public long getRunningDuration() {
        return runningDuration;
    }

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
        // Builds the text by concatenation: numbers go in bare, names go inside quotes without
        // escaping, and a null name prints as "null" in quotes. For duration 1200, top "Main" and
        // a null previous name, the text begins
        // {"AppRunningDescEntity":{"runningDuration":1200,"topActivityName":"Main","preActivityName":"null",
        // and two closing braces end it.
        return "{" +
                "\"AppRunningDescEntity\":{\"runningDuration\":" + runningDuration +
                ",\"topActivityName\":\"" + topActivityName + '\"' +
                ",\"preActivityName\":\"" + preActivityName + '\"' +
                ",\"activityCountInTasks\":" + activityCountInTasks +
                ",\"activityOpenCount\":" + activityOpenCount +
                ",\"activityAliveCount\":" + activityAliveCount +
                '}' +
                '}';
    }
}
