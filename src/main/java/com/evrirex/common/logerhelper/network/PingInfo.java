package com.evrirex.common.logerhelper.network;

/**
 * Holds one ping result; toString prints time, loss and ttl, each quoted, but leaves out ip.
 */
public class PingInfo {
    public String ip;
    public int time;
    public int loss;
    public int ttl;

    @Override
    public String toString() {
        return "PingInfo{" +
                "time='" + time + '\'' +
                ", loss='" + loss + '\'' +
                ", ttl='" + ttl + '\'' +
                '}';
    }
}
