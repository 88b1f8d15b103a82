/*
 * Mutable holder for an ip, isp, city and region, each starting as an empty string.
 */
package com.evrirex.lib.monitor;

/**
 * 客户端ip与运营商、地区
 */
public class IpInfo {
    /**
     * Empty strings, not null, so unset fields can be joined or serialized without null checks.
     */
    private String ip = "";
    private String isp = "";
    private String city = "";
    private String region = "";

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
