/*
 * Builds one shared OkHttpClient in a static initializer, when the class is first loaded, from
 * DownloadConfig's timeouts, optional SSL settings, DNS and protocols, with fixed fallbacks when
 * no config exists.
 */
package com.evrirex.parentsmeeting.taldownload.http;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.iInterface.IOkHttpConfigureInterface;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * 描述:okhttp3.0使用类
 */

public class OkHttpUtils {

    private static OkHttpClient okHttpClient;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true);//配置错误重试
        // Settings are read once, so config changes made after the class loads do not reach the
        // client.
        DownloadConfig config = DownloadConfig.getInstance();
        if (config != null) {
            builder.connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS)//配置连接超时
                    .readTimeout(config.getReadTimeout(), TimeUnit.SECONDS)//配置读取超时
                    .writeTimeout(config.getWriteTimeout(), TimeUnit.SECONDS);//配置写入超时
            //使用 SSLContextUtil 提供的 SSL 配置
            if (config.isHttpIsDefaultSSl()) {
                // When the config enables it, the socket factory, trust managers and hostname
                // verifier come from SSLContextUtil.
                builder.sslSocketFactory(SSLContextUtil.getDefaultSLLFactory(), SSLContextUtil.trustManagers);
                builder.hostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
            }
            IOkHttpConfigureInterface okHttpDnsInterface = DownloadConfig.getInstance().getOkHttpDnsInterface();
            // The DNS and protocol list are only overridden when the hook returns a non-null or
            // non-empty value.
            if (okHttpDnsInterface != null) {
                Dns dns = okHttpDnsInterface.dns();
                if (dns != null) {
                    builder.dns(dns);
                }
                List<Protocol> protocolList = okHttpDnsInterface.protocols();
                if (protocolList != null && protocolList.size() > 0) {
                    builder.protocols(Collections.unmodifiableList(protocolList));
                }
            }
        } else {
            // Defaults without a config: 10 s connect, 30 s read and 30 s write.
            builder.connectTimeout(10, TimeUnit.SECONDS)//配置连接超时
                    .readTimeout(30, TimeUnit.SECONDS)//配置读取超时
                    .writeTimeout(30, TimeUnit.SECONDS);//配置写入超时
        }
        okHttpClient = builder.build();
        // Lets up to 12 requests run at once to one host, which leaves room for several thread
        // tasks of the same download.
        okHttpClient.dispatcher().setMaxRequestsPerHost(12);
    }

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
