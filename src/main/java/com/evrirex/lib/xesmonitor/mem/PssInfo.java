/*
 * Plain serializable holder of a process's PSS memory in kilobytes: the total and its dalvik,
 * native and other parts.
 */
package com.evrirex.lib.xesmonitor.mem;

import java.io.Serializable;

/**
 * 进程PSS内存（KB）：总量、dalvik、native、其他
 */
public class PssInfo implements Serializable {
    public int totalPssKb;
    public int dalvikPssKb;
    public int nativePssKb;
    public int otherPssKb;

    @Override
    public String toString() {
        return "PssInfo{totalPssKb=" + totalPssKb + ", dalvikPssKb=" + dalvikPssKb
                + ", nativePssKb=" + nativePssKb + ", otherPssKb=" + otherPssKb + '}';
    }
}
