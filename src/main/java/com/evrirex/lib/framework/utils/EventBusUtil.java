/*
 * Wraps the default EventBus instance so callers can register, unregister, post and cancel without
 * checks of their own. Each method returns at once on a null argument and swallows any exception
 * the bus throws, so failures stay silent. Registering an object already on the bus leaves it as
 * it is, and unregistering one that is not registered does nothing.
 */
package com.evrirex.lib.framework.utils;

import com.evrirex.lib.framework.entity.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {
    public static void register(Object object) {
        if(object == null) {
            return;
        }
        try {
            // EventBus throws when the same subscriber registers twice, so this check turns a
            // repeat call into a no-op.
            if(EventBus.getDefault().isRegistered(object)) {
                return;
            }
            EventBus.getDefault().register(object);
        } catch (Exception e) {
        }
    }

    // 优先级
    public static final int PRIOPRITY_LOW = 1;  // 低优先级
    public static final int PRIOPRITY_HIGH = 2;  // 高优先级

    // priority is currently not applied
    public static void register(Object object, int priority) {
        if(object == null) {
            return;
        }
        try {
            if(EventBus.getDefault().isRegistered(object)) {
                return;
            }
            EventBus.getDefault().register(object);
        } catch (Exception e) {
        }
    }

    public static void unregister(Object object) {
        if(object == null) {
            return;
        }
        try {
            if(EventBus.getDefault().isRegistered(object)) {
                EventBus.getDefault().unregister(object);
            }
        } catch (Exception e) {
        }
    }
    public static void post(BaseEvent event) {
        if(event == null) {
            return;
        }
        try {
            EventBus.getDefault().post(event);
        } catch (Exception e) {
        }
    }
    public static void cancelEventDelivery(BaseEvent event) {
        if(event == null) {
            return;
        }
        try {
            // EventBus only allows cancelling from a subscriber running on the posting thread for
            // this event; any other call throws, and the exception is swallowed here.
            EventBus.getDefault().cancelEventDelivery(event);
        } catch (Exception e) {
        }
    }
}
