/*
 * Computes a 64-bit hash of a string's bytes using two 32-bit lanes and returns it as an unsigned
 * BigDecimal, optionally reduced by a caller-supplied divisor. The byte[] hash reads the input
 * little-endian in 4-byte words and mixes alternating words into two accumulators. Up to three
 * leftover bytes are folded into the second accumulator, and the two are then cross-mixed into one
 * long whose high and low halves are the last two masked 32-bit values.
 */
package com.synevex.bury.utils;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MurmurHash {
    /**
     * Returns the remainder of the unsigned hash divided by seed; for example, hash 10 with seed 3
     * gives 1. A seed of 0 makes BigDecimal throw ArithmeticException.
     */
    public static BigDecimal hashAndMode(String value, int seed) {
        return MurmurHash.hashUnsigned(value).divideAndRemainder(BigDecimal.valueOf(seed))[1];
    }

    public static BigDecimal hashUnsigned(String value) {
        return MurmurHash.readUnsignedLong(MurmurHash.hash(value));
    }

    private static BigDecimal readUnsignedLong(long value) {
        if (value >= 0L) {
            return new BigDecimal(value);
        }
        // Negative longs map to value + 2^64. For example, -1 becomes (2^63-1) + (2^63-1) + 1 =
        // 2^64-1.
        return BigDecimal.valueOf(value & Long.MAX_VALUE).add(BigDecimal.valueOf(Long.MAX_VALUE)).add(BigDecimal.valueOf(1L));
    }

    private static long hash(String value) {
        // String.getBytes() uses the platform default charset, so the hash of non-ASCII text
        // depends on it.
        return MurmurHash.hash(value.getBytes());
    }

    private static long hash(byte[] value) {
        ByteBuffer buf = ByteBuffer.wrap(value);
        ByteOrder byteOrder = buf.order();
        buf.order(ByteOrder.LITTLE_ENDIAN);
        long h1 = buf.remaining() ^ 0xEE6B27EBL;
        long h2 = 0L;
        while (buf.remaining() >= 8) {
            long k1 = MurmurHash.toUnsigned(buf.getInt() * 1540483477L);
            h1 = h1 * 1540483477L ^ (k1 ^ k1 >>> 24) * 1540483477L;
            long k2 = MurmurHash.toUnsigned(buf.getInt() * 1540483477L);
            h2 = h2 * 1540483477L ^ (k2 ^ k2 >>> 24) * 1540483477L;
        }
        if (buf.remaining() >= 4) {
            long k3 = MurmurHash.toUnsigned(buf.getInt() * 1540483477L);
            h1 = h1 * 1540483477L ^ (k3 ^ k3 >>> 24) * 1540483477L;
        }
        if (buf.remaining() > 0) {
            long k = h2 ^ buf.get();
            if (buf.remaining() > 0) {
                k ^= (long) (buf.get() << 8);
            }
            h2 = (buf.remaining() > 0 ? k ^ buf.get() << 16 : k) * 1540483477L;
        }
        long h2u = MurmurHash.toUnsigned(h2);
        long h1u = MurmurHash.toUnsigned((h1 ^ h2u >>> 18) * 1540483477L);
        long h3 = MurmurHash.toUnsigned((h2u ^ h1u >>> 22) * 1540483477L);
        long h4 = MurmurHash.toUnsigned((h1u ^ h3 >>> 17) * 1540483477L);
        long result = h4 << 32 | MurmurHash.toUnsigned((h3 ^ h4 >>> 19) * 1540483477L);
        buf.order(byteOrder);
        return result;
    }

    private static long toUnsigned(long value) {
        return value & 0xFFFFFFFFL;
    }
}
