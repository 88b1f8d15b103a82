/*
 * Plain holder pairing a call id with a tag and a time string, all set by the constructor.
 */
package com.evrirex.lib.monitor;

public class TraceListInfo {
    public long callId;
    public String tag;
    public String time;

    public TraceListInfo(long callId, String tag, String time) {
        this.callId = callId;
        this.tag = tag;
        this.time = time;
    }
}
