/*
 * Reports failed HTTP requests to analytics, adding the server IPs the host resolved to. onFailure
 * strips the query from the URL and gets a failure count from AlHttpDns. If a cached lookup for
 * the host is under five minutes old, it reports at once. Otherwise a new thread resolves the host
 * with the system DNS, caches the comma-joined addresses with a timestamp, then reports. A
 * network-type change clears the cache, so new lookups reflect the new network. One shared
 * instance is built lazily through getInstance.
 */
package com.evrirex.common.http;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.EvriRexRunningEnvironment;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.event.NetWorkChangeEvent;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.network.IpAddressUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.network.httpUtil.NetworkUtil;

import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HttpFailReport {
    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    private static volatile HttpFailReport instance;
    /**
     * Keyed by host, with no query string or path. The map is written from the lookup thread and
     * cleared from event delivery, and every access locks on the map.
     */
    private HashMap<String, HostAndIp> hostAndIpMap = new HashMap<>();
    /**
     * 当前网络状态
     */
    private int netWorkState;

    private HttpFailReport() {
        logger.setLogMethod(false);
        // Registers this object for app events, which the @Subscribe method below relies on to
        // receive network changes.
        AppBll.getInstance().registerAppEvent(this);
        // Seeds the current state so the first event clears the cache only when the type really
        // differs from startup.
        netWorkState = NetWorkHelper.getNetWorkState(BaseApplication.getContext());
    }

    /**
     * POSTING runs the handler on whichever thread posts the event, which is why the clear is done
     * under the map lock.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(NetWorkChangeEvent event) {
        // A repeated event with the same network type keeps the cached lookups.
        if (netWorkState != event.netWorkType) {
            netWorkState = event.netWorkType;
            //切换网络 清理域名缓存
            synchronized (hostAndIpMap) {
                hostAndIpMap.clear();
            }
        }
    }

    /**
     * Double-checked lazy init. The field is volatile, so another thread sees a fully built
     * instance.
     */
    public static HttpFailReport getInstance() {
        if (instance == null) {
            synchronized (HttpFailReport.class) {
                if (instance == null) {
                    instance = new HttpFailReport();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private entry point. A null url is ignored, and any exception, whether here or on
     * the lookup thread, goes to CrashReport rather than to the caller. start is the request start
     * time in epoch milliseconds and is used for the elapsed "time" field.
     */
    void onFailure(final String url, final long start, final Exception exception, final String extMessage) {
        if (url == null) {
            return;
        }
        try {
            int indexOf = url.indexOf("?");
            final String finalUrl;
            if (indexOf != -1) {
                finalUrl = url.substring(0, indexOf);
            } else {
                finalUrl = url;
            }
            final URL oldUrl = new URL(finalUrl);

            // The count is read on the calling thread, before the lookup thread starts, and the
            // lambda captures it.
            int times = AlHttpDns.getInstance().onFailure(oldUrl.getHost(), start, exception);
            HostAndIp ip;
            synchronized (hostAndIpMap) {
                ip = hostAndIpMap.get(oldUrl.getHost());
            }
            if (ip != null) {
                logger.d("onFailure:url=" + finalUrl + ",ip=" + ip.ip + ",times=" + times);
                //5分钟
                if (System.currentTimeMillis() - ip.time < 300000L) {
                    umsAgentDebug(finalUrl, start, ip.ip, exception, times, extMessage);
                    return;
                }
            }
            // The blocking DNS lookup runs off the caller's thread. Each cache miss starts its own
            // thread, so concurrent failures for one host can each do a lookup.
            new Thread("onFailure") {
                @Override
                public void run() {
                    try {
                        StringBuilder builder = new StringBuilder();
                        // A lookup error is swallowed, and an empty address string is then cached
                        // and reported for five minutes.
                        try {
                            List<InetAddress> allByName = Dns.SYSTEM.lookup(oldUrl.getHost());
                            if (allByName != null) {
                                // Joins the addresses with commas and no trailing comma; two
                                // addresses give "first,second".
                                for (int i = 0; i < allByName.size(); i++) {
                                    builder.append(allByName.get(i).getHostAddress());
                                    if (i != allByName.size() - 1) {
                                        builder.append(",");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        logger.d("onFailure:finalUrl=" + finalUrl + ",ips=" + builder);
                        HostAndIp ip = new HostAndIp();
                        // The lookup time opens the five-minute reuse window checked above.
                        ip.time = System.currentTimeMillis();
                        ip.ip = builder.toString();
                        synchronized (hostAndIpMap) {
                            hostAndIpMap.put(oldUrl.getHost(), ip);
                        }
                        umsAgentDebug(finalUrl, start, ip.ip, exception, times, extMessage);
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                    }
                }
            }.start();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Builds a flat string map for one failure. The "" + prefix turns a null value into "null".
     * exception must be non-null because its class and stack trace are read. The same map goes to
     * both the debug channel and the system log under one tag.
     */
    private void umsAgentDebug(String url, long start, String serverip, Exception exception, int times, String extMessage) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("logtype", "onFailure");
        dataMap.put("url", "" + url);
        dataMap.put("serverip", "" + serverip);
        dataMap.put("times", "" + times);
        dataMap.put("userip", "" + IpAddressUtil.USER_IP);
        dataMap.put("operator", "" + IpAddressUtil.USER_OPERATE);
        dataMap.put("classname", "" + exception.getClass().getSimpleName());
        dataMap.put("message", "" + Log.getStackTraceString(exception));
        dataMap.put("extmessage", extMessage);
        // Elapsed milliseconds since the request started; start 1000 and now 3500 give "2500".
        dataMap.put("time", (System.currentTimeMillis() - start) + "");
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(EvriRexRunningEnvironment.sAppContext);
        dataMap.put("networkAvailable", networkAvailable ? "1" : "0");
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_HTTPRESPONSE_LOG_V1, dataMap);
        UmsAgentManager.systemLog(BaseApplication.getContext(), LogerTag.DEBUG_HTTPRESPONSE_LOG_V1, dataMap);
    }


    /**
     * A cache entry holding the lookup time in epoch milliseconds and the comma-joined addresses,
     * which may be empty.
     */
    class HostAndIp {
        long time;
        String ip;
    }
}
