// Stand-in for Alibaba HTTPDNS (com.alibaba.sdk.android.httpdns): one resolution result.
package com.alibaba.sdk.android.httpdns;

public class HTTPDNSResult {
    private final String[] ips;
    private final String[] ipv6s;

    /**
     * The host is dropped here, whereas the SDK's result keeps it.
     */
    public HTTPDNSResult(String host, String[] ips, String[] ipv6s) {
        this.ips = ips;
        this.ipv6s = ipv6s;
    }

    public String[] getIps() {
        return ips;
    }

    public String[] getIpv6s() {
        return ipv6s;
    }
}
