/*
 * Keeps one lazily created TimeRecorder per class name in a single shared instance and passes each
 * action name to that class's recorder. The class name is either given or taken from the caller's
 * stack frame.
 */
package com.evrirex.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 按类名记录各个事件的时间
 */
public class LaunchTimerUtil
{

    /**
     * The holder class is loaded only on the first getInstance call, so the instance and its map
     * are created then.
     */
    private static class LaunchTimerUtilHelper {
        private static LaunchTimerUtil instance = new LaunchTimerUtil();
    }

    public static LaunchTimerUtil getInstance() {
        return LaunchTimerUtilHelper.instance;
    }

    // 类名对应的时间统计
    private Map<String, TimeRecorder> recorder = new HashMap<String, TimeRecorder>();

    // 以调用者的类名记录事件时间
    public void recordTime(String actionName) {
        getTimeRecorder(getCallerClassName()).updateActionTime(actionName);
    }

    // 以指定的类名记录事件时间
    public void recordTime(String className, String actionName) {
        getTimeRecorder(className).updateActionTime(actionName);
    }

    // 获得调用者的类名称
    private String getCallerClassName() {
        // Frame 0 is this method, frame 1 is recordTime, and frame 2 is the code that called
        // recordTime.
        StackTraceElement[] sl = new Throwable().getStackTrace();
        if (sl.length > 2) {
            String className = sl[2].getClassName();
            // Keeps only the text after the last dot, so "com.a.MainActivity" becomes
            // "MainActivity". A nested class keeps its "Outer$Inner" form.
            return className.substring(className.lastIndexOf(".") + 1);
        }
        return null;
    }

    // 获取类名对应的记录器，不存在时创建
    private TimeRecorder getTimeRecorder(String key) {
        TimeRecorder localTimeRecorder = null;
        // A missing key, including a null caller name, gets a new recorder that is stored under
        // that key.
        localTimeRecorder = recorder.get(key);
        if (localTimeRecorder == null) {
            localTimeRecorder = new TimeRecorder(key);
            recorder.put(key, localTimeRecorder);
        }
        return localTimeRecorder;
    }

}
