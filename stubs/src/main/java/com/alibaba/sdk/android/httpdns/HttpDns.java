// Stand-in for Alibaba HTTPDNS (com.alibaba.sdk.android.httpdns): a per-account service that resolves
// through the system resolver and, when enabled, caches answers per host.
package com.alibaba.sdk.android.httpdns;

import com.alibaba.sdk.android.httpdns.log.HttpDnsLog;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDns {
    private static final Map<String, HttpDnsService> SERVICES = new ConcurrentHashMap<>();

    public static void init(String accountId, InitConfig config) {
        SERVICES.put(accountId, new HttpDnsService(config));
    }

    public static HttpDnsService getService(String accountId) {
        HttpDnsService service = SERVICES.get(accountId);
        if (service == null) {
            service = new HttpDnsService(new InitConfig.Builder().build());
            SERVICES.put(accountId, service);
        }
        return service;
    }

    public static class HttpDnsService {
        private final InitConfig config;
        private final Map<String, HTTPDNSResult> cache = new ConcurrentHashMap<>();

        HttpDnsService(InitConfig config) {
            this.config = config;
        }

        /**
         * Unlike the SDK, this asks no HTTPDNS server and ignores the config's timeout, region and
         * expired-IP switch. Cached answers also never expire here, whereas the SDK's answers
         * carry a TTL.
         */
        public HTTPDNSResult getHttpDnsResultForHostSync(String host, RequestIpType type) {
            if (config.enableCacheIp && cache.containsKey(host)) {
                return cache.get(host);
            }
            List<String> v4 = new ArrayList<>();
            List<String> v6 = new ArrayList<>();
            try {
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    // Here auto acts as both, whereas the SDK picks address families from the
                    // device's network.
                    if (address instanceof Inet4Address && type != RequestIpType.v6) {
                        v4.add(address.getHostAddress());
                    } else if (address instanceof Inet6Address && type != RequestIpType.v4) {
                        v6.add(address.getHostAddress());
                    }
                }
            } catch (Exception e) {
                HttpDnsLog.d("resolve " + host + " failed: " + e);
            }
            HTTPDNSResult result = new HTTPDNSResult(host, v4.toArray(new String[0]), v6.toArray(new String[0]));
            if (config.enableCacheIp && !(v4.isEmpty() && v6.isEmpty())) {
                cache.put(host, result);
            }
            HttpDnsLog.d("resolve " + host + " -> " + v4 + " " + v6);
            return result;
        }
    }
}
