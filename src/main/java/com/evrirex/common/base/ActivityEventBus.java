package com.evrirex.common.base;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One event bus per activity, so views post to the page they sit in; a bus goes with its activity.
 */
public class ActivityEventBus {
    private static final Map<Activity, EventBus> buses = new WeakHashMap<>();

    public static synchronized EventBus getDefault(Activity activity) {
        EventBus bus = buses.get(activity);
        if (bus == null) {
            bus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();
            buses.put(activity, bus);
        }
        return bus;
    }
}
