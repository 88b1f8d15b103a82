package com.midatec.omni.log;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts calls per fixed window of timeInterval milliseconds measured with elapsedRealtime, which
 * keeps running through deep sleep.
 */
public class FunctionCallTracker {

    // counter of call count in selected time interval
    private final AtomicInteger callCount = new AtomicInteger(0);
    // last recorded timestamp
    private volatile long lastTimestamp;
    // time interval
    private int timeInterval = 1000;

    private int lastFullIntervalCount = 0;

    public FunctionCallTracker(int timeInterval) {
        this.lastTimestamp = SystemClock.elapsedRealtime();
        this.timeInterval = timeInterval;
    }

    // call method when function is called to log the call
    public void onFunctionCall() {
        long now = SystemClock.elapsedRealtime();

        // check if we started count new time interval (timeInterval from last recorded lastTimestamp)
        boolean startNewInterval = now - lastTimestamp >= timeInterval;
        // if we started new interval - reset counter and save new lastTimestamp
        if (startNewInterval) {
            // The call that opens a new window is counted in it.
            resetCounter(now);
            callCount.incrementAndGet();
        } else { // not new interval - increase the counter
            callCount.incrementAndGet();
        }
    }

    // get last full interval's call count
    public int getLastFullIntervalCount() {
        return lastFullIntervalCount;
    }

    /**
     * The value read and the reset are not atomic, so a window closing between them can be lost.
     */
    public int getLastFullIntervalCountAndReset() {
        int result = lastFullIntervalCount;
        lastFullIntervalCount = 0;
        return result;
    }

    public int getCallCount() {
        long now = SystemClock.elapsedRealtime();

        // check if we started count new time interval (timeInterval from last recorded lastTimestamp)
        boolean startNewInterval = now - lastTimestamp >= timeInterval;
        // if we started new interval - reset counter and save new lastTimestamp
        if (startNewInterval) {
            // Reading the count can also close a window, so polling changes lastFullIntervalCount.
            resetCounter(now);
            return 0;
        } else {
            return callCount.get();
        }
    }

    private void resetCounter(long now) {
        this.lastFullIntervalCount = callCount.get(); // update last full interval call count
        callCount.set(0);
        lastTimestamp = now;
    }

    // reset all counters
    public void resetAllCounter() {
        lastFullIntervalCount = 0;
        callCount.set(0);
        // A timestamp of -1 makes the next onFunctionCall or getCallCount open a new window at
        // once.
        lastTimestamp = -1;
    }
}
