/*
 * Keeps one shared AppNetWorkConfigRemoteInfo and refreshes its timeouts and backup-IP flag from
 * the remote configuration stored under "netWorkConfigRemoteInfo" each time it is read.
 */
package com.evrirex.common.network;

import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.business.pzcenterentity.NetWorkConfigRemoteInfo;
import com.evrirex.common.entity.AppNetWorkConfigRemoteInfo;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

/**
 * 主要管理网络相关配置的变更获取等相关操作；
 */
public class NetWorkConfig {

    public static Logger logger = LoggerFactory.getLogger(NetWorkConfig.class.getSimpleName());

    public static AppNetWorkConfigRemoteInfo configInfo = new AppNetWorkConfigRemoteInfo();

    public static AppNetWorkConfigRemoteInfo getNetWorkConfigRemoteInfo() {
        NetWorkConfigRemoteInfo netWorkConfigRemoteInfo = PzcenterBll.getInstance().getObjectConfigure("netWorkConfigRemoteInfo", NetWorkConfigRemoteInfo.class);
        // With no remote configuration, the previous values stay, which are the object's defaults
        // on the first call. The same instance is always returned, so any holder of it sees later
        // refreshes.
        if (netWorkConfigRemoteInfo != null) {
            configInfo.connectTime = netWorkConfigRemoteInfo.getConnectTime();
            configInfo.enableBackUpIp = netWorkConfigRemoteInfo.isEnableBackUpIp();
            configInfo.readTimeout = netWorkConfigRemoteInfo.getReadTimeout();
            configInfo.writeTimeout = netWorkConfigRemoteInfo.getWriteTimeout();
        }
        return configInfo;
    }
}
