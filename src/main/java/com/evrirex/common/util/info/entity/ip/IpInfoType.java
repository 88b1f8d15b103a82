package com.evrirex.common.util.info.entity.ip;

/**
 * Selects how much IP information a lookup should gather.
 */
public enum IpInfoType {
    /**
     * 只获取 ip
     */
    IP,

    /**
     * 获取 ip 和 isp
     */
    ISP
}
