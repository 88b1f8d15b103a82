/*
 * Serializable snapshot of heap figures tagged with a scene label. The scene field is left out of
 * toString, which prints only the three numbers.
 */
package com.evrirex.common.util.memory;

import java.io.Serializable;

public class HeapInfo implements Serializable{
    public String scene;

    public long freeMemKb;

    //JVM最大可用内存
    public long maxMemKb;

    //已分配的总dalvik内存
    public long allocatedKb;

    @Override
    public String toString() {
        return "HeapInfo{" +
                "freeMemKb=" + freeMemKb +
                ", maxMemKb=" + maxMemKb +
                ", allocatedKb=" + allocatedKb +
                '}';
    }

}
