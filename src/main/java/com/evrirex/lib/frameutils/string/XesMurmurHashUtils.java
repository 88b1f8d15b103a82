/*
 * Delegates to MurmurHash.hashUnsigned and returns the string's hash as an unsigned BigDecimal.
 */
package com.evrirex.lib.frameutils.string;

import com.synevex.bury.utils.MurmurHash;

import java.math.BigDecimal;

/**
 * MurmurHash64，无符号结果
 */
public class XesMurmurHashUtils {

    public static BigDecimal hashUnsigned(String value) {
        return MurmurHash.hashUnsigned(value);
    }
}
