/*
 * Plain holder for one heap snapshot in kilobytes, filled by MemoryMonitor.getAppHeapInfo. That
 * method does not set scene, and toString leaves it out.
 */
package com.evrirex.lib.xesmonitor.mem;

import java.io.Serializable;

public class HeapInfo  implements Serializable {
    public long freeMemKb;
    public long maxMemKb;
    public long allocatedKb;
    public String scene;

    @Override
    public String toString() {
        return "HeapInfo{" +
                "freeMemKb=" + freeMemKb +
                ", maxMemKb=" + maxMemKb +
                ", allocatedKb=" + allocatedKb +
                '}';
    }
}
