/*
 * Builds an address info from the local IPv4 address, or returns null when there is none.
 */
package com.evrirex.lib.monitor;

/**
 * 本机地址信息（ip与地址描述），取不到时返回null
 */
public class IpAndDnsUtils {

    public static class AddressDndInfo {
        public String ip;
        public String address;
    }

    public static AddressDndInfo getIpAndDnsBySync() {
        String ip = IpUtils.localIpv4();
        if (ip == null) {
            return null;
        }
        AddressDndInfo info = new AddressDndInfo();
        info.ip = ip;
        // The address text is always empty; only the ip is filled in.
        info.address = "";
        return info;
    }
}
