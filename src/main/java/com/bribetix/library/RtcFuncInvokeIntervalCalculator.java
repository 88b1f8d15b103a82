/*
 * Keeps timing statistics between successive invoke calls, one set per calling method. Each caller
 * is keyed by its class name plus method name, read from the stack. get reads the same stack
 * depth, so it must be called directly from the same method to find that method's record.
 * clearResource drops all records.
 */
package com.bribetix.library;

import com.bribetix.bean.RtcFuncInvokeIntervalBean;

import java.util.HashMap;

public class RtcFuncInvokeIntervalCalculator {

    private final HashMap<String, RtcFuncInvokeIntervalBean> mDataMap = new HashMap<>();

    public void invoke() {
        long invokeTime = System.currentTimeMillis();
        // Frame 3 is the method that called this one; its class and method name form the key
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        String keyStr = stackTraceElement.getClassName() + stackTraceElement.getMethodName();
        invokeInternal(keyStr, invokeTime);
    }

    public RtcFuncInvokeIntervalBean get() {
        // Uses the same frame depth as invoke, so a get from method M returns the record built by
        // invoke calls from M.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        String keyStr = stackTraceElement.getClassName() + stackTraceElement.getMethodName();
        return getInternal(keyStr);
    }

    public void clearResource() {
        mDataMap.clear();
    }

    private RtcFuncInvokeIntervalBean getInternal(String keyStr) {
        return mDataMap.get(keyStr);
    }

    /**
     * The first call for a key only stores its timestamp, and intervals start from the second
     * call. For example, calls at 1000, 1030 and 1100 ms give intervals 30 and 70: count 2, total
     * 100, max 70, min 30, avg 50.
     */
    private void invokeInternal(String keyStr, long invokeTime) {
        RtcFuncInvokeIntervalBean beanTemp = mDataMap.get(keyStr);
        if (beanTemp == null) {
            beanTemp = new RtcFuncInvokeIntervalBean();
            mDataMap.put(keyStr, beanTemp);
        }

        long lastTimeMillis = beanTemp.mLastTimeMillis;
        if (lastTimeMillis != 0) {
            int maxIntervalTemp = beanTemp.mMaxInterval;
            int minIntervalTemp = beanTemp.mMinInterval;

            // The millisecond difference is cast to int before it is added and compared.
            int currentInterval = (int) (invokeTime - lastTimeMillis);
            beanTemp.mCount++;
            beanTemp.mTotalInterval += currentInterval;
            if (currentInterval > maxIntervalTemp) {
                beanTemp.mMaxInterval = currentInterval;
            }
            // A stored minimum of 0 counts as unset, so the next interval replaces it.
            if (minIntervalTemp == 0 || currentInterval < minIntervalTemp) {
                beanTemp.mMinInterval = currentInterval;
            }
            beanTemp.mAvgInterval = (int) (beanTemp.mTotalInterval / beanTemp.mCount);
        }

        beanTemp.mLastTimeMillis = invokeTime;
    }
}
