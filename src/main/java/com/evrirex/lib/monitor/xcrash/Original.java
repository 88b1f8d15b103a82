/*
 * Holder for one raw stack line, kept in sname.
 */
package com.evrirex.lib.monitor.xcrash;

/**
 * 一行原始堆栈
 */
public class Original {
    private String sname;

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
}
