package com.garrora.user.device.utils;

/**
 * Typed key-value storage of the device SDK; each getter takes the value returned when the key is absent.
 */
public interface ITalDeviceStoreUtil {
    String getValue(String key, String defaultValue);

    Boolean getValue(String key, Boolean defaultValue);

    int getValue(String key, int defaultValue);

    long getValue(String key, long defaultValue);

    void setValue(String key, String value);

    void setValue(String key, boolean value);

    void setValue(String key, int value);

    void setValue(String key, long value);

    boolean contains(String key);
}
