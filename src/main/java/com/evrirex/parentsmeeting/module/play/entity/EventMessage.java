/*
 * Carries an int event code (what) and an optional argument (arg1), and posts it on the bus that
 * ActivityEventBus.getDefault returns for the given activity.
 */
package com.evrirex.parentsmeeting.module.play.entity;

import android.app.Activity;

import com.evrirex.common.base.ActivityEventBus;

public class EventMessage {

    public int what;
    public int arg1;

    /**
     * Always allocates a fresh instance; nothing is pooled or reused.
     */
    public static EventMessage obtain() {
        return new EventMessage();
    }

    public static void post(Activity activity, int what) {
        EventMessage eventMessage = EventMessage.obtain();
        eventMessage.what = what;
        ActivityEventBus.getDefault(activity).post(eventMessage);
    }
    /**
     * The two-argument post leaves arg1 at its default of 0.
     */
    public static void post(Activity activity,int what,int arg1) {
        EventMessage eventMessage = EventMessage.obtain();
        eventMessage.what = what;
        eventMessage.arg1 = arg1;
        ActivityEventBus.getDefault(activity).post(eventMessage);
    }
}
