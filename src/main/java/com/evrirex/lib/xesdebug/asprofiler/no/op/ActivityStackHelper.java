/*
 * Keeps a lazily created stack of activities in a process-wide singleton; push, pop, remove, peek
 * and size treat a missing or empty stack as a no-op or as empty.
 */
package com.evrirex.lib.xesdebug.asprofiler.no.op;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈
 */
public class ActivityStackHelper {

    private Stack<Activity> activityStack;
    private static ActivityStackHelper sActivityStackHelper;

    public static ActivityStackHelper getInstance() {
        if (sActivityStackHelper == null) {
            sActivityStackHelper = new ActivityStackHelper();
        }
        return sActivityStackHelper;
    }

    public void push(Activity act) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.push(act);
    }

    public void pop() {
        if (activityStack != null && !activityStack.isEmpty()) {
            activityStack.pop();
        }
    }

    /**
     * Removes the first matching entry counted from the bottom of the stack, which need not be the
     * top one.
     */
    public void remove(Activity act) {
        if (activityStack != null && !activityStack.isEmpty()) {
            activityStack.remove(act);
        }
    }

    /**
     * Returns null when nothing has been pushed or everything has been popped.
     */
    public Activity peek() {
        if (activityStack != null && !activityStack.isEmpty()) {
            return activityStack.peek();
        }
        return null;
    }

    public int size() {
        return activityStack != null ? activityStack.size() : 0;
    }

}
