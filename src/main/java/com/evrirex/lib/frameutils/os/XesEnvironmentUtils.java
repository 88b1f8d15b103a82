/*
 * Returns the external storage state through an optional cache guarded by a read-write lock. When
 * caching is enabled with setCacheEnable and a non-empty value is stored, getExternalStorageState
 * returns that value. Otherwise it queries Environment and stores the answer. destoryAllCaches
 * nulls the value under the write lock, so the next read queries again.
 */
package com.evrirex.lib.frameutils.os;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class XesEnvironmentUtils {

    /**
     * Stored state string; null after destoryAllCaches.
     */
    private static volatile String mExternalStorageState;

    private static ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    private static ReentrantReadWriteLock.ReadLock readLock = readWriteLock.readLock();

    private static ReentrantReadWriteLock.WriteLock writeLock = readWriteLock.writeLock();

    private static volatile boolean isCacheEnable = false;

    /**
     * 获取SD卡存储状态
     */
    public static String getExternalStorageState() {
        try {
            readLock.lock();
            // Both conditions are needed: with caching off, or with a null or empty value, the
            // state is fetched again and overwritten.
            if (isCacheEnable && !TextUtils.isEmpty(mExternalStorageState)) {
                return mExternalStorageState;
            } else {
                mExternalStorageState = Environment.getExternalStorageState();
            }
            return mExternalStorageState;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Per-path variant, never cached.
     */
    public static String getExternalStorageState(File path) {
        return Environment.getExternalStorageState(path);
    }

    /**
     * 检测SD卡是否已经挂载
     */
    public static boolean isSDCardMounted() {
        try {
            // Any exception from the lookup yields false instead of propagating.
            return getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 销毁手机存储缓存
     */
    public static boolean destoryAllCaches() {
        writeLock.lock();
        mExternalStorageState = null;
        writeLock.unlock();
        return true;
    }

    public static void setCacheEnable(boolean isEnable) {
        isCacheEnable = isEnable;
    }

}
