/*
 * Contract for a key-value store: typed getters fall back to a caller-supplied default, with
 * matching setters for String, boolean, int and long, plus a key presence check.
 */
package com.garrora.user.fusion.util;

public interface ITalAccStoreUtil {
    String getValue(String key, String defaultValue);

    Boolean getValue(String key, Boolean defaultValue);

    int getValue(String key, int defaultValue);

    long getValue(String key, long defaultValue);

    void setValue(String key, String value);

    void setValue(String key, boolean value);

    void setValue(String key, int value);

    void setValue(String key, long value);

    boolean contains(final String key);
}
