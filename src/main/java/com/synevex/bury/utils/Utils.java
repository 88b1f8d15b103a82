/*
 * Builds an identifier by hashing a random UUID plus the current time, returned as unsigned
 * lowercase hexadecimal.
 */
package com.synevex.bury.utils;

import java.util.UUID;

public class Utils {
    public static String getLoguniId() {
        long nanoTime = System.currentTimeMillis();
        return MurmurHash.hashUnsigned(UUID.randomUUID().toString() + nanoTime).toBigInteger().toString(16);
    }
}
