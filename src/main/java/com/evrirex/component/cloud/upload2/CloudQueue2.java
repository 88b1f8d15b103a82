/*
 * First-in, first-out queue of XesCloudUpload2 tasks backed by a LinkedList. Its synchronized
 * methods keep adds, removals and size checks from different threads from interleaving.
 */
package com.evrirex.component.cloud.upload2;

import java.util.LinkedList;

/**
 * 队列
 *
 */
public class CloudQueue2 {

    /**
     * 队列上传
     */
    private LinkedList<XesCloudUpload2> list = new LinkedList<XesCloudUpload2>();

    public synchronized void clear() {
        list.clear();
    }

    /***
     * 队列是否为空
     *
     * @return
     */
    public boolean QueueEmpty() {
        return list.isEmpty();
    }

    /***
     * 从列尾部添加元素
     *
     * @param obj
     */
    public synchronized void putQueue(XesCloudUpload2 obj) {
        list.addLast(obj);
    }

    /***
     * 移除列头元素并返回
     *
     * @return
     */
    public synchronized XesCloudUpload2 deQueue() {
        XesCloudUpload2 o = null;
        if (!list.isEmpty()) {
            o = list.removeFirst();
        }
        return o;
    }

    /***
     * 返回队列长度
     *
     * @return
     */
    public synchronized int QueueLength() {
        return list.size();
    }

    /***
     * 返回列头元素
     *
     * @return
     */
    public synchronized XesCloudUpload2 queuePeek() {
        // Unlike deQueue, which returns null on an empty queue, this throws NoSuchElementException
        // when the queue is empty.
        return list.getFirst();
    }

}
