/*
 * Detects slow main-thread work by sampling the main thread's stack every `internal` ms on a
 * background HandlerThread and counting consecutive identical samples. Only stacks with a
 * non-blacklisted frame whose class name contains "evrirex" are tracked. When a tracked stack that
 * lasted at least minLitmit samples gives way to another tracked stack, it is logged at once. When
 * it gives way to an untracked stack, it is parked in lastSlowStackInfo. A message printer on the
 * main looper times each dispatch, and when one takes at least 1000 ms it takes the parked info
 * and logs it. Each call to monitorStack starts a new sampler thread and registers another
 * printer.
 */
package com.evrirex.lib.xesmonitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Printer;

import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLog;

import java.util.HashMap;
import java.util.Map;

public class SlowMethodMonitor {
    /**
     * Sampling period in ms, used both for rescheduling and to turn a sample count into the
     * reported time.
     */
    private int internal = 100;
    /**
     * Minimum run of identical samples before a stack is reported; with the defaults that is 5 ×
     * 100 = 500 ms or more.
     */
    private int minLitmit = 5;
    /**
     * Substrings that disqualify a frame in selfStack even when its class name contains "evrirex".
     */
    private String[] blackList = new String[]{"LooperHook","XesHandlerCallback2","HookActivityManager"};
    /**
     * Written by the sampler thread and read and cleared by the looper printer on the main thread,
     * both while holding the monitor's lock.
     */
    private Map<String,String> lastSlowStackInfo;

    public void monitorStack(){
        startLooperMonitor();
        HandlerThread monitor = new HandlerThread("stackMonitor");
        monitor.start();
        Handler handler = new Handler(monitor.getLooper());
        // One-element arrays let the anonymous Runnable keep state between runs; they are touched
        // only on the stackMonitor thread.
        final StackTraceElement[][] lastThreadStack = {null};
        // Number of consecutive samples equal to the tracked stack, counting the first sample as
        // 1.
        final Integer[] different = {1};
        handler.post(new Runnable() {
            @Override
            public void run() {
                StackTraceElement[] currentStack = Looper.getMainLooper().getThread().getStackTrace();
                // stacktraceEqual is false when nothing is tracked (null), so a fresh state never
                // counts as a repeat.
                if(stacktraceEqual(currentStack,lastThreadStack[0])){
                    different[0]++;
                }else if(selfStack(currentStack)){
                    // Reaching minLitmit needs at least minLitmit-1 equal samples, which only
                    // happens while lastThreadStack[0] is non-null, so the loop below can
                    // dereference it.
                    if(different[0] >= minLitmit){
                        StringBuilder stringBuilder = new StringBuilder();
                        for(int i = 0;i < lastThreadStack[0].length;i++){
                            stringBuilder.append(lastThreadStack[0][i].toString());
                        }
                        XesLog.i("tang_stack",stringBuilder.toString());
                        Map<String,String> info = new HashMap<>();
                        // Reported time is samples × period; for example, 7 identical samples at
                        // 100 ms give "700", accurate only to one period.
                        info.put("time",""+different[0] * internal);
                        info.put("stack",stringBuilder.toString());
                        UnifyLog.simpleSysLog("slowMethod",info);
                    }
                    // The new app stack becomes the tracked one, and its count starts over at 1.
                    lastThreadStack[0] = currentStack;
                    different[0] = 1;
                }else {
                    // The main thread moved to a stack with no qualifying frame, so the finished
                    // run is parked for the looper printer rather than logged. It is logged only
                    // if the surrounding message took at least 1000 ms, and a newer park
                    // overwrites an unlogged one.
                    if(different[0] >= minLitmit){
                        StringBuilder stringBuilder = new StringBuilder();
                        for(int i = 0;i < lastThreadStack[0].length;i++){
                            stringBuilder.append(lastThreadStack[0][i].toString());
                        }
                        Map<String,String> info = new HashMap<>();
                        info.put("time",""+different[0] * internal);
                        info.put("stack",stringBuilder.toString());
                        synchronized (SlowMethodMonitor.this) {
                            lastSlowStackInfo = info;
                        }
                    }
                    // Stacks without a qualifying frame are not tracked, so counting resumes at
                    // the next qualifying stack.
                    lastThreadStack[0] = null;
                    different[0] = 1;
                }
                // Reposts itself, so sampling repeats for as long as the thread's looper runs.
                handler.postDelayed(this,internal);
            }
        });
    }

    /**
     * Element-wise equals over frames; a null on either side or a length mismatch returns false.
     */
    private boolean stacktraceEqual(StackTraceElement[] o,StackTraceElement[] n){
            if(o == null || n == null){
                return false;
            }
            if(o.length != n.length){
                return false;
            }
            for(int i = 0;i < o.length;i++){
                if(!(o[i].equals(n[i]))){
                    return false;
                }
            }
            return true;
    }

    /**
     * True when some frame's class name contains "evrirex" and none of the blacklist entries.
     */
    private boolean selfStack(StackTraceElement[] stackTraceElements){
        // A null stack, or one where no frame qualifies, including an empty array, returns false.
        if(stackTraceElements == null){
            return false;
        }
        for (StackTraceElement ste : stackTraceElements) {
            if(ste.getClassName().contains("evrirex")){
                boolean inBlackList = false;
                for (String s : blackList){
                    if(ste.getClassName().contains(s)){
                        inBlackList = true;
                        break;
                    }
                }
                if(!inBlackList){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The printer treats its println calls as alternating start/end pairs, toggling
     * mPrintingStarted on each call, and measures the time between the two calls of a pair.
     */
    private void startLooperMonitor(){
        XesMainHandlerUtils.addMessageLogging(new Printer() {
            private boolean mPrintingStarted = false;
            private long mStartTimestamp = 0;
            @Override
            public void println(String x) {
                // Odd calls record the start time and even calls compute the elapsed time, so one
                // missing call would swap the two roles for every later message.
                if (!mPrintingStarted) {
                    mStartTimestamp = System.currentTimeMillis();
                    mPrintingStarted = true;
                } else {
                    final long endTime = System.currentTimeMillis();
                    mPrintingStarted = false;
                    // The 1000 ms threshold is fixed here and does not depend on internal or
                    // minLitmit.
                    if (endTime - mStartTimestamp >= 1000) {
                        Map<String,String> slowInfo;
                        // Take-and-clear under the shared lock, so a parked stack is logged at
                        // most once and the sampler cannot swap it out halfway through.
                        synchronized (SlowMethodMonitor.this) {
                            slowInfo = lastSlowStackInfo;
                            lastSlowStackInfo = null;
                        }
                        if (slowInfo != null) {
                            XesLog.i("tang_stack",slowInfo);
                            UnifyLog.simpleSysLog("slowMethod",slowInfo);
                        }
                    }
                }
            }
        });
    }
}
