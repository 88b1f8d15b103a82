// Stand-in for Alibaba HTTPDNS (com.alibaba.sdk.android.httpdns): which address families to resolve.
package com.alibaba.sdk.android.httpdns;

public enum RequestIpType {
    v4, v6, both, auto
}
