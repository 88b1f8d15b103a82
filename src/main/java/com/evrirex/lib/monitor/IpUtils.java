/*
 * Finds the first non-loopback IPv4 address on an interface that is up, and wraps it in an IpInfo
 * whose isp, city and region stay empty.
 */
package com.evrirex.lib.monitor;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机ip（首个非回环IPv4地址）；运营商和地区无法在本地得到，留空
 */
public class IpUtils {

    /**
     * Returns the first match in the order the interfaces are listed, so on a device with both
     * Wi-Fi and cellular the result depends on that order.
     */
    static String localIpv4() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down or loopback are skipped as a whole before their
                // addresses are read.
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any error while listing interfaces is only logged in debug builds and ends in a null
            // result.
            MonitorDebugLog.d(e.getMessage());
        }
        return null;
    }

    /**
     * 取不到地址返回null
     */
    public static IpInfo getIpAndDnsBySync() {
        String ip = localIpv4();
        if (ip == null) {
            return null;
        }
        IpInfo info = new IpInfo();
        info.setIp(ip);
        return info;
    }
}
