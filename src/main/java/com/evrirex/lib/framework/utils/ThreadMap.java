/*
 * Keeps a separate String-to-Object map for each thread inside one shared singleton. The no-thread
 * overloads act on the calling thread, and the overloads that take a Thread let code read or write
 * another thread's entries.
 */
package com.evrirex.lib.framework.utils;

import java.util.HashMap;

/**
 * 按线程保存键值对
 */
public class ThreadMap {
    /**
     * Volatile makes a fully constructed instance visible to threads that skip the synchronized
     * block once the field is non-null.
     */
    private static volatile ThreadMap mInstance;
    /**
     * The outer HashMap is guarded by this object's lock, and it keys on Thread objects, so an
     * entry keeps its thread reachable until clear(thread) is called.
     */
    private HashMap<Thread, HashMap<String, Object>> mapHashMap = new HashMap<>();


    public static ThreadMap getInstance() {
        // Double-checked locking on a volatile field.
        if (mInstance == null) {
            synchronized (ThreadMap.class) {
                if (mInstance == null) {
                    mInstance = new ThreadMap();
                }
            }
        }
        return mInstance;
    }

    public void addKey(String key, Object obj) {
        addKey(Thread.currentThread(), key, obj);
    }

    /**
     * The thread's inner map is created on its first key. Storing an existing key replaces the
     * earlier value.
     */
    public synchronized void addKey(Thread thread, String key, Object obj) {
        HashMap<String, Object> threadHashMap;
        threadHashMap = mapHashMap.get(thread);
        if (threadHashMap == null) {
            threadHashMap = new HashMap<>();
            mapHashMap.put(thread, threadHashMap);
        }
        threadHashMap.put(key, obj);
    }

    public Object getKey(String key) {
        return getKey(Thread.currentThread(), key);
    }

    public Object getAndRemoveKey(String key) {
        return getAndRemoveKey(Thread.currentThread(), key);
    }

    /**
     * Null is returned both when the key is absent and when null was stored under it.
     */
    public synchronized Object getKey(Thread thread, String key) {
        HashMap<String, Object> threadHashMap;
        threadHashMap = mapHashMap.get(thread);
        return threadHashMap != null ? threadHashMap.get(key) : null;
    }

    /**
     * Only the key is removed. The thread's inner map stays in the outer map, even when empty,
     * until clear is called for that thread.
     */
    public synchronized Object getAndRemoveKey(Thread thread, String key) {
        HashMap<String, Object> threadHashMap;
        threadHashMap = mapHashMap.get(thread);
        return threadHashMap != null ? threadHashMap.remove(key) : null;
    }

    public void clear() {
        clear(Thread.currentThread());
    }

    /**
     * Does nothing when the thread has no entries. Otherwise it empties the thread's map and drops
     * the thread from the outer map.
     */
    public synchronized void clear(Thread thread) {
        HashMap<String, Object> threadHashMap;
        threadHashMap = mapHashMap.get(thread);
        if (threadHashMap != null) {
            threadHashMap.clear();
            mapHashMap.remove(thread);
        }
    }
}
