/*
 * FIFO of XesCloudUpload tasks: putQueue appends at the tail and deQueue removes from the head,
 * with most methods synchronized on the queue object.
 */
package com.evrirex.component.cloud.thread;

import java.util.LinkedList;

public class CloudQueue {


    private LinkedList<XesCloudUpload> list;

    public CloudQueue() {
        // 初始化队列
        list = new LinkedList<XesCloudUpload>();
    }

    // 清空
    public synchronized void clear() {
        list.clear();
    }

    // 队列是否空
    public boolean QueueEmpty() {
        return list.isEmpty();
    }

    // 入队列
    public synchronized void putQueue(XesCloudUpload e) {
        list.addLast(e);
    }

    // 出队列
    public synchronized XesCloudUpload deQueue() {
        if (!list.isEmpty()) {
            return list.removeFirst();
        }
        // An empty queue yields null instead of an exception.
        return null;
    }

    // 队列的大小
    public synchronized int QueueLength() {
        return list.size();
    }

    // 获取队列的头元素值
    public synchronized XesCloudUpload queuePeek() {
        // Unlike deQueue, this throws NoSuchElementException when the queue is empty.
        return list.getFirst();
    }

}
