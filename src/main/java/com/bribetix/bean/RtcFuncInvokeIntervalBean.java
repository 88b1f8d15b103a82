package com.bribetix.bean;

/**
 * Call-interval statistics of one caller, in milliseconds.
 */
public class RtcFuncInvokeIntervalBean {
    public long mLastTimeMillis;
    public int mCount;
    public long mTotalInterval;
    public int mMaxInterval;
    public int mMinInterval;
    public int mAvgInterval;

}
