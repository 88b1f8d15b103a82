/*
 * Wraps a deque capped at 5000 items: add waits while it is full, and remove waits while it is
 * empty.
 */
package com.midatec.omni.log;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class BlockQueue<T> {

    private BlockingDeque<T> blockingDeque = new LinkedBlockingDeque<>(5000);

    public void add(T t) {
        try {
            blockingDeque.put(t);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    public T remove() {
        T t = null;
        try {
            t = blockingDeque.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        // An interrupt ends the wait early, so null is returned with the interrupt flag set again.
        return t;
    }
}
