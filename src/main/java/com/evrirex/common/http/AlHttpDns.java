/*
 * Resolves host names for OkHttp by asking the HttpDns SDK first, then the system resolver, and
 * finally a fixed address for the app's own domains. lookup is the entry point. It initializes the
 * SDK lazily through initConfig and converts the returned IPv4 and IPv6 strings to InetAddress
 * objects. Only if that yields nothing does it hand over to lookupLocalDns, which in turn calls
 * getBackupInet. Nothing touches the SDK until AppConfig.privacyOk is true, and one shared
 * instance comes from getInstance.
 */
package com.evrirex.common.http;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.httpdns.HTTPDNSResult;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.ILogger;
import com.alibaba.sdk.android.httpdns.InitConfig;
import com.alibaba.sdk.android.httpdns.Region;
import com.alibaba.sdk.android.httpdns.RequestIpType;
import com.alibaba.sdk.android.httpdns.log.HttpDnsLog;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

/**
 * 阿里httpdns
 */
public class AlHttpDns implements Dns {
    protected Logger logger = LoggerFactory.getLogger(TAG);
    private static final String accountID = "YOUR_HTTPDNS_ACCOUNT_ID";
    private static final String domainHost = ".tutor-one.example";
    /**
     * Fallback address that getBackupInet returns for the app's own hosts.
     */
    private static final String domainHostIp = "203.0.113.10";
    private static final String TAG = AlHttpDns.class.getSimpleName();
    private static final String EVENT_ID = "app_http_dns_v1";
    private Context mContext;
    /**
     * Set after the SDK is initialized, so the initConfig call made on every lookup does nothing
     * afterwards.
     */
    private boolean isInit = false;
    public ThreadLocal<LooUpType> local = new ThreadLocal<>();

    /**
     * Lookup bookkeeping; getBackupInet sets logtype to 2 when it answers with the fallback
     * address.
     */
    public static class LooUpType {
        public int altype;
        public int logtype;

        @NonNull
        @Override
        public String toString() {
            return "LooUpType{" +
                    "altype=" + altype +
                    ", logtype=" + logtype +
                    '}';
        }
    }

    /**
     * Does nothing until privacy consent is recorded in AppConfig.privacyOk. Only the first call
     * after that builds the config and calls HttpDns.init, and with DEBUG on the SDK's log lines
     * are routed to Loger.
     */
    public void initConfig() {
        if (AppConfig.privacyOk) {
            if (!isInit) {
                Loger.d(TAG, "initConfig222");
                InitConfig config = new InitConfig.Builder()
                        .setRegion(Region.DEFAULT)
                        .setContext(BaseApplication.getContext())
                        .setEnableHttps(true)
                        .setTimeout(2000)
                        //是否使用缓存IP，建议开启
                        .setEnableCacheIp(true)
                        //是否允许使用过期的缓存IP
                        .setEnableExpiredIp(true)
                        .build();  // 参数请参考InitConfig类说明
                if (AppConfig.DEBUG) {
                    HttpDnsLog.enable(true);
                    HttpDnsLog.setLogger(new ILogger() {
                        @Override
                        public void log(String msg) {
                            Loger.d(TAG, "httpdns log=" + msg);
                        }
                    });
                }

                HttpDns.init(accountID, config);
                isInit = true;
            }

        }

    }

    private AlHttpDns() {

    }

    /**
     * Asks OkHttp's Dns.SYSTEM resolver. An UnknownHostException is swallowed, so retList keeps
     * the list passed in, and an empty result goes on to getBackupInet with altype 0, which either
     * returns the fallback address or throws.
     */
    public List<InetAddress> lookupLocalDns(List<InetAddress> retList, String hostname) throws UnknownHostException {
        try {
            retList = SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
        }
        if (!retList.isEmpty()) {
            return retList;
        }
        LooUpType type = new LooUpType();
        retList = getBackupInet(retList, hostname, type, 0);
        return retList;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> inetAdressList = new ArrayList<>();
        if (AppConfig.privacyOk) {
            initConfig();
            // Blocking call on the calling thread; RequestIpType.auto leaves the choice of address
            // families to the SDK.
            HTTPDNSResult dnsResult = HttpDns.getService(accountID).getHttpDnsResultForHostSync(hostname, RequestIpType.auto);
            try {
                //处理域名解析结果
                if (dnsResult.getIps() != null) {
                    //ipv4
                    String[] ipV4List = dnsResult.getIps();
                    for (String ip : ipV4List) {
                        // An UnknownHostException here ends both loops, but addresses already
                        // added are kept and still returned if the list is not empty.
                        InetAddress inetAdress = InetAddress.getByName(ip);
                        inetAdressList.add(inetAdress);
                    }
                }
                if (dnsResult.getIpv6s() != null) {
                    //ipv6
                    String[] ipV6List = dnsResult.getIpv6s();
                    for (String ip : ipV6List) {
                        InetAddress byName = InetAddress.getByName(ip);
                        inetAdressList.add(byName);
                    }
                }
            } catch (UnknownHostException e) {
                Loger.e(TAG, "lookup error for host: " + hostname, e);
            }
            // When the SDK gave no usable address, and always when privacy consent is missing,
            // control falls to lookupLocalDns with an empty list.
            if (!inetAdressList.isEmpty()) {
                return inetAdressList;
            }
        }

        //降级使用系统dns
        inetAdressList = lookupLocalDns(inetAdressList, hostname);
        return inetAdressList;
    }

    private static InetAddress createInetAddress(String hostName, String ipAddress) {
        InetAddress inetAddress = null;
        try {
            // 将 IP 地址拆分为字节数组
            String[] octets = ipAddress.split("\\.");
            byte[] addressBytes = new byte[octets.length];
            for (int i = 0; i < octets.length; i++) {
                addressBytes[i] = (byte) Integer.parseInt(octets[i]);
            }

            // 创建 InetAddress 实例
            inetAddress = InetAddress.getByAddress(hostName, addressBytes);

            // 输出 InetAddress 创建后的信息
            System.out.println("InetAddress Created -> HostName: " + inetAddress.getHostName() + ", HostAddress: " + inetAddress.getHostAddress());
        } catch (Exception e) {
            System.out.println("Error creating InetAddress: " + e.getMessage());
        }
        return inetAddress;
    }

    /**
     * Answers only host names that end with domainHost and contain AppConfig.NEXT_TEST_DOMAIN or
     * AppConfig.NEXT_DOMAIN. For those it appends an address built from domainHostIp, reports the
     * result as an analytics event carrying the given altype, and returns the list. Every other
     * host ends in UnknownHostException, so OkHttp sees the lookup as failed.
     */
    public List<InetAddress> getBackupInet(List<InetAddress> inetAdressList, String hostname, LooUpType looUpType, int altype) throws UnknownHostException {
        String ip = null;
        if (hostname.contains(AppConfig.NEXT_TEST_DOMAIN)) {
            ip = domainHostIp;
        } else if (hostname.contains(AppConfig.NEXT_DOMAIN)) {
            ip = domainHostIp;
        }

        if (ip != null &&
                (hostname.endsWith(domainHost))) {
            inetAdressList.add(createInetAddress(hostname, ip));
            logger.d("lookup_sys=" + inetAdressList);
            Map<String, String> params = new HashMap<>();
            params.put("logtype", "usingSystemDns");
            params.put("hostname", "" + hostname);
            params.put("result", "" + inetAdressList);
            params.put("altype", "" + altype);
            UmsAgentManager.systemLog(BaseApplication.getContext(), EVENT_ID, params);
            looUpType.logtype = 2;
            if (!inetAdressList.isEmpty()) {
                Loger.d(TAG, "lookup_httpdns333" + hostname + "=" + inetAdressList);
                return inetAdressList;
            }
        }
        throw new UnknownHostException("XES Broken system behaviour for dns lookup of " + hostname);
    }

    //内部静态类持有单例实例
    private static final class InstanceHolder {
        /**
         * The holder class loads on the first getInstance call, and JVM class initialization
         * creates this instance exactly once, even when calls are concurrent.
         */
        private static final AlHttpDns INSTANCE = new AlHttpDns();
    }

    //提供一个公共方法来获取AlHttpDns的实例
    public static AlHttpDns getInstance() {
        return AlHttpDns.InstanceHolder.INSTANCE;
    }

    private void doPreLoading() {
    }

    public int onFailure(String hostname, long elapseTime, Exception e) {
        return -1;
    }
}
