package com.evrirex.lib.cache;

/**
 * 缓存接口
 * 定义了操作缓存的方法
 */
public interface Cache<K,V> {

    /**
     * 从缓存中获取key对应的对象
     *
     * @param key
     * @return
     */
    V get(K key);

    /**
     * 将对象存入缓存
     *
     * @param key
     * @param value
     * @return
     */
    boolean put(K key, V value);

    /**
     * 从缓存中删除key对应的对象
     *
     * @param key
     * @return
     */
    boolean remove(K key);

    /**
     * 清空缓存
     */
    void clear();

    /**
     * 获取缓存中的对象数量
     *
     * @return
     */
    int size();
}
