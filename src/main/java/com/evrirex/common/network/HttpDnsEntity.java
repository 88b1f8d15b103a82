/*
 * Holds one cache entry for a resolved host: the IP text, the host name, and the time it was
 * fetched. Identity depends on the host alone, so a list lookup made with a fresh entry finds an
 * existing one.
 */
package com.evrirex.common.network;

import android.text.TextUtils;

public class HttpDnsEntity {
    public String ips;
    public String host;
    public long time;
    /** DNS最大存活时间60s */
    private final long LIVE_TIME = 1000 * 60;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HttpDnsEntity)) {
            return false;
        }
        HttpDnsEntity entity = (HttpDnsEntity) o;
        return TextUtils.equals(entity.host, host);
    }

    /**
     * Returns true for less than 45 000 ms after time. An entry stamped 30 s ago is live, and one
     * stamped 50 s ago is not.
     */
    public boolean isLive() {
        long uptime = System.currentTimeMillis() - time;
        if (uptime < 45 * 1000) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since both use only host, and a null host hashes to 0.
        return host == null ? 0 : host.hashCode();
    }

    @Override
    public String toString() {
        long uptime = System.currentTimeMillis() - time;
        return "host=" + host + "," + uptime;
    }
}
