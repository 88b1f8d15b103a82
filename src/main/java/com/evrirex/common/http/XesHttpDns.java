/*
 * Resolves host names for OkHttp under two plans held in the static planTag: 0 uses system DNS and
 * 1 forces the configured backup IP. Each lookup first checks, under the class lock, whether plan
 * 1 has lasted at least backUpIptime and so reverts to 0. It also checks whether plan 0 should
 * switch to 1, because backup is enabled and either EvriRexNetError failure counter exceeds
 * failedCountLimit. alHttpDns is then tried, and its non-null result is returned directly.
 * Otherwise the current plan runs, and any failure there, plus plan 1 always, falls back to
 * addresses for defaultIP.
 */
package com.evrirex.common.http;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.network.NetWorkConfig;
import com.evrirex.common.network.EvriRexNetError;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

public class XesHttpDns implements Dns {

    private static String LOGTAG = XesHttpDns.class.getSimpleName();
    /**
     * Read once at class load; later changes to configInfo are not seen by these two fields.
     */
    private static String defaultIP = NetWorkConfig.configInfo.defaultIP;
    private static int MAXCOUNT = NetWorkConfig.configInfo.failedCountLimit;
    /**
     * These counters are static and shared by every instance and thread; plan switches happen under the class lock.
     */
    public static long switchtime = System.currentTimeMillis();
    public static long backUpIptime = NetWorkConfig.configInfo.maxBackUpIpTime;
    public static int count = 0;
    public static int planTag = 0;
    protected Logger logger = LoggerFactory.getLogger(LOGTAG);

    private AlHttpDns alHttpDns = AlHttpDns.getInstance();

    @Override
    public List<InetAddress> lookup(String hostName) throws UnknownHostException {
        logger.d(LOGTAG + "lookup hostName:" + hostName);
        if (hostName == null) {
            throw new UnknownHostException("hostname == null");
        }
        //超过backUpIptime 切换回系统dns
        synchronized (XesHttpDns.class) {
        // backUpIptime is compared against a millisecond difference; with 60000, a plan 1 entered
        // at time t reverts on the first lookup at t + 60000 or later.
        if ((System.currentTimeMillis() - switchtime) >= backUpIptime) {
            if(planTag == 1) {
                switchPlan();
                Map<String ,String> map = new HashMap<>();
                map.put("logtype", "switchSystemDnsPlan");
                UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LOGTAG, map);
            }

        }
        //UnknownHost或超时次数超过上限，表示有问题，切换方案
        if (NetWorkConfig.configInfo.enableBackUpIp && (XesHttpDns.planTag == 0) &&
                ((EvriRexNetError.UnknownHostException_COUNT > MAXCOUNT)
                || (EvriRexNetError.TimeOut_COUNT > MAXCOUNT))) {
            
            switchPlan();
            Map<String ,String> map = new HashMap<>();
            map.put("logtype", "switchBackUpIpPlan");
            UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LOGTAG, map);
            logger.d("maxcount change  planTag:" + XesHttpDns.planTag);
            logger.d("maxcount change  UnknownHostException_COUNT:" + EvriRexNetError.UnknownHostException_COUNT);
            logger.d("maxcount change EvriRexNetError.TimeOut_COUNT:" + EvriRexNetError.TimeOut_COUNT);
            // Both counters restart from zero after a switch, so fresh failures must build up
            // again before the limit is passed.
            EvriRexNetError.UnknownHostException_COUNT = 0;
            EvriRexNetError.TimeOut_COUNT = 0;
        }
        }

        List<InetAddress> inetAddresses = null;
        try {
            // Only UnknownHostException from this call is absorbed; other exceptions leave lookup.
            // A non-null result, even an empty list, is returned as is.
            inetAddresses = alHttpDns.lookup(hostName);
            if(inetAddresses!= null) {
                return inetAddresses;
            }
        } catch (UnknownHostException e){
            e.printStackTrace();
        }

        try {
            switch (XesHttpDns.planTag){
                case 0:
                    // Any failure of the system lookup lands in the catch below and falls back to
                    // the backup IP.
                    inetAddresses =  Dns.SYSTEM.lookup(hostName);
                    logger.d(LOGTAG + "httpDns 走系统的dns");
                    Map<String ,String> map = new HashMap<>();
                    map.put("logtype", "usingSystemDns");
                    map.put("hostname", "" + hostName);
                    map.put("planTag", "" + XesHttpDns.planTag);
                    map.put("result", "" + inetAddresses);
                    UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LOGTAG, map);
                    break;
                case 1:

                    // Thrown on purpose so plan 1 always reaches the backup-IP branch.
                    logger.d(LOGTAG + "httpDns 强制使用backup ip"); throw new UnknownHostException("status:" + planTag + ",hostname:" + hostName);

            }
        }catch (Exception e){
            // If defaultIP cannot be resolved, the UnknownHostException escapes lookup from here.
            inetAddresses = new ArrayList<>(Arrays.asList(InetAddress.getAllByName(defaultIP)));
            logger.d(LOGTAG + "httpDns使用backupip");
            Map<String ,String> map = new HashMap<>();
            map.put("logtype", "usingBackupIp");
            map.put("hostname", "" + hostName);
            map.put("planTag", "" + XesHttpDns.planTag);
            map.put("result", "" + inetAddresses);
            UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LOGTAG, map);
        }

        // Stops an empty address list from reaching OkHttp as a successful lookup.
        if (XesEmptyUtils.isEmpty(inetAddresses)) {
            throw new UnknownHostException("XES Broken system behaviour for dns lookup of " + hostName);
        }

        return inetAddresses;
    }

    /**
     * Toggles between 0 and 1 and restarts the timer; the caller holds the class lock.
     */
    private void switchPlan(){
        if(planTag == 0){
            planTag = 1;
        }else{
            planTag = 0;
        }
        switchtime = System.currentTimeMillis();
    }
}
