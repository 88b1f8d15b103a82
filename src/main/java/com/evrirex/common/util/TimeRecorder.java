/*
 * Logs named steps for one caller through DispatcherLog, each line showing the step, the previous
 * step, the time since that step and the time since the first. Times come from
 * SystemClock.elapsedRealtime, and 0 in startTime or lastActionTime means not yet set.
 */
package com.evrirex.common.util;

import android.os.SystemClock;

import com.evrirex.lib.framework.launchTask.utils.DispatcherLog;

public class TimeRecorder {

    private long startTime;

    private long lastActionTime;

    private String lastAction;

    private String caller;


    public TimeRecorder(String caller) {
        this.caller = caller;
    }

    /**
     * 记录当前动作，并输出与上一动作的耗时及总耗时
     *
     * @param currentAction 当前动作
     */
    public synchronized void updateActionTime(String currentAction) {
        // Order matters: the start is fixed first, the line is logged while lastAction still names
        // the previous step, and only then is the current step stored. Example: calls at 1000,
        // 1250 and 1400 ms log Cost 0 Total 0, then Cost 250 Total 250, then Cost 150 Total 400.
        long currentTime = SystemClock.elapsedRealtime();
        initStartTime(currentTime);
        log(currentAction, currentTime);
        setLastAction(currentAction);
        setLastActionTime(currentTime);
    }

    /**
     * Setting a start time before the first update makes TotalCost measure from that value instead
     * of from the first step.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public void setLastActionTime(long lastActionTime) {
        this.lastActionTime = lastActionTime;
    }

    public void setLastAction(String lastAction) {
        this.lastAction = lastAction;
    }

    private synchronized long initStartTime(long currentTime) {
        // Only the first call, while startTime is still 0, sets it.
        if (startTime == 0L) {
            setStartTime(currentTime);
        }
        return startTime;
    }

    private long getCost(long currentTime) {
        return lastActionTime == 0L ? 0 : currentTime - lastActionTime;
    }

    private long getTotal(long currentTime) {
        return startTime == 0 ? 0 : currentTime - startTime;
    }

    private void log(String currentAction, long currentTime) {
        StringBuilder sb = new StringBuilder();
        sb.append("Class: ").append(caller)
                .append("\tCurrentAct: ").append(currentAction)
                .append("\tLastAct: ").append(lastAction)
                .append("\tCost: ").append(getCost(currentTime)).append("ms")
                .append("\tTotalCost: ").append(getTotal(currentTime)).append("ms");
        DispatcherLog.i(sb.toString());
    }

}
