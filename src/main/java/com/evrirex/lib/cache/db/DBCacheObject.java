/*
 * When stored through FinalDb, the public field named key becomes the primary key.
 */
package com.evrirex.lib.cache.db;

/**
 * DBCache中的一条记录，key为主键
 */
public class DBCacheObject {
    public String key;
    public String value;
}
