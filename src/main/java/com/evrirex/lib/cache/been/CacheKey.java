/*
 * Wraps a disk cache key string, which DiskLruCache.edit(CacheKey) unwraps and checks against its
 * key pattern.
 */
package com.evrirex.lib.cache.been;

/**
 * 磁盘缓存的key（只能含小写字母、数字、_和-）
 */
public class CacheKey {
    private final String key;

    public CacheKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
