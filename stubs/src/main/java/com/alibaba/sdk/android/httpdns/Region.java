// Stand-in for Alibaba HTTPDNS (com.alibaba.sdk.android.httpdns): service region.
package com.alibaba.sdk.android.httpdns;

public enum Region {
    DEFAULT, HK, SG
}
