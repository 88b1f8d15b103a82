/*
 * Initializes MMKV at most once per process under the class lock and keeps the root directory path
 * it returns.
 */
package com.evrirex.lib.cache;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * 初始化 MMKV（只执行一次）并返回其根目录
 */
public class MmkvManager {

    private volatile static boolean isInited = false;
    private static String rootPath;

    /**
     * Later calls skip initialization, ignore their context, and return the path recorded by the
     * first call.
     */
    public synchronized static String initMMKV(Context context) {
        if (!isInited) {
            rootPath = MMKV.initialize(context);
            isInited = true;
        }
        return rootPath;
    }
}
