/*
 * Keeps, per module key, a set of red-dot observers and fans a cancel callback out to them. Sets
 * are backed by WeakHashMap, so an observer stays registered only while something else holds a
 * strong reference to it. The map is created on the first add or remove.
 */
package com.evrirex.common.redpoint;

import com.evrirex.common.redpoint.base.DigitRedPointMsgObserver;
import com.evrirex.common.redpoint.entity.ObserverData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class RedPointLinkageManager {


    /**
     * Null until the first add or remove; the notify and clear methods treat null as empty.
     */
    private Map<String, Set<DigitRedPointMsgObserver<ObserverData>>> mObserverMap = null;

    private RedPointLinkageManager() {
    }

    public void addRedPointObserver(String moduleId, DigitRedPointMsgObserver<ObserverData> dataObserver) {
        if (mObserverMap == null) {
            init();
        }

        if (mObserverMap.containsKey(moduleId)) {
            mObserverMap.get(moduleId).add(dataObserver);
        } else {
            // Adding the same observer twice keeps one entry, since it is a set.
            Set<DigitRedPointMsgObserver<ObserverData>> set = Collections.newSetFromMap(new WeakHashMap<>());
            set.add(dataObserver);
            mObserverMap.put(moduleId, set);
        }
    }

    public void removeRedPointObserver(String moduleId, DigitRedPointMsgObserver<ObserverData> dataObserver) {
        if (mObserverMap == null) {
            init();
        }

        if (mObserverMap.containsKey(moduleId)) {
            mObserverMap.get(moduleId).remove(dataObserver);
        }
    }

    private void init() {
        mObserverMap = new HashMap<>();
    }

    /**
     * Unknown keys, or a map not yet created, do nothing; each observer gets the key back.
     */
    public void notifyRedPointCancel(String key) {
        if (mObserverMap != null) {
            Set<DigitRedPointMsgObserver<ObserverData>> set = mObserverMap.get(key);
            if (set == null) {
                return;
            }
            for (DigitRedPointMsgObserver<ObserverData> observer : set) {
                observer.onMsgBubbleCancel(key);
            }
        }
    }

    public void clear(String key) {
        if (mObserverMap != null) {
            mObserverMap.remove(key);
        }
    }

    /**
     * Same effect as clear: drops the key and all its observers.
     */
    public void remove(String key) {
        if (mObserverMap != null) {
            mObserverMap.remove(key);
        }
    }

    public void clearAll() {
        if (mObserverMap != null) {
            mObserverMap.clear();
        }
    }

    private static final class InstanceHolder {
        /**
         * Created when getInstance first loads the holder class, which the JVM does once.
         */
        private static final RedPointLinkageManager INSTANCE = new RedPointLinkageManager();
    }

    public static RedPointLinkageManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
