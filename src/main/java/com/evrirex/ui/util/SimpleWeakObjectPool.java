/*
 * Keeps up to size objects in a last-in, first-out stack of weak references, so pooled objects can
 * still be garbage-collected. curPointer indexes the top entry and is -1 when empty. put returns
 * false when the pool is full, and get returns null when it is empty. size() reports capacity, not
 * the number of stored objects.
 */
package com.evrirex.ui.util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

/**
 * 对象池
 *
 */
public final class SimpleWeakObjectPool<T> {

    private int size;

    private int curPointer = -1;

    private WeakReference<T>[] objsPool;


    public SimpleWeakObjectPool(int size) {
        this.size = size;
        objsPool = (WeakReference<T>[]) Array.newInstance(WeakReference.class, size);
    }

    public SimpleWeakObjectPool() {
        this(5);
    }


    public synchronized T get() {
        if (curPointer == -1 || curPointer > objsPool.length) {
            return null;
        }
        // This returns null if the object was collected while pooled, yet the slot is still
        // popped.
        T curObj = objsPool[curPointer].get();
        objsPool[curPointer] = null;
        curPointer--;
        return curObj;
    }

    public synchronized boolean put(T object) {
        if (curPointer == -1 || curPointer < objsPool.length - 1) {
            curPointer++;
            objsPool[curPointer] = new WeakReference<T>(object);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Synchronized, like get and put.
     */
    public synchronized void clearPool() {
        for (int pos = 0; pos < objsPool.length; ++pos) {
            // 未放入或已取出的位置为null
            if (objsPool[pos] != null) {
                objsPool[pos].clear();
            }
            objsPool[pos] = null;
        }
        curPointer = -1;
    }

    public int size() {
        if (objsPool == null) {
            return 0;
        } else {
            return objsPool.length;
        }
    }
}
