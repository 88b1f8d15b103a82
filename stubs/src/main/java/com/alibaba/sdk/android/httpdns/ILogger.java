// Stand-in for Alibaba HTTPDNS (com.alibaba.sdk.android.httpdns): log sink.
package com.alibaba.sdk.android.httpdns;

public interface ILogger {
    void log(String msg);
}
