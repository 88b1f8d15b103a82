// Stand-in for Alibaba HTTPDNS (com.alibaba.sdk.android.httpdns.log): SDK log switch and sink.
package com.alibaba.sdk.android.httpdns.log;

import com.alibaba.sdk.android.httpdns.ILogger;

public class HttpDnsLog {
    private static volatile boolean enabled;
    private static volatile ILogger logger;

    public static void enable(boolean enable) {
        enabled = enable;
    }

    public static void setLogger(ILogger l) {
        logger = l;
    }

    public static void d(String msg) {
        ILogger l = logger;
        // Unlike the SDK, nothing goes to logcat without a logger.
        if (enabled && l != null) {
            l.log(msg);
        }
    }
}
