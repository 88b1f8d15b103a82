/*
 * Turns a string into a 64-bit hash, exposed as a non-negative BigDecimal, optionally reduced
 * modulo an int. The private hash reads the bytes as little-endian 32-bit words, folds alternate
 * words into two accumulators with one multiplier, mixes the tail, then runs a finishing round
 * that crosses the two halves.
 */
package com.synevex.bury;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MurmurHashBase64 {

    public static BigDecimal hashAndMode(String content, int mode) {
        return hashUnsigned(content).divideAndRemainder(BigDecimal.valueOf((long) mode))[1];
    }

    public static BigDecimal hashUnsigned(String content) {
        return readUnsignedLong(hash(content));
    }

    private static BigDecimal readUnsignedLong(long value) {
        if (value >= 0L) {
            return new BigDecimal(value);
        } else {
            // Negative values are read as unsigned: the low 63 bits plus 2^63, so -1 becomes 2^64
            // - 1.
            return BigDecimal.valueOf(value & 9223372036854775807L).add(BigDecimal.valueOf(9223372036854775807L)).add(BigDecimal.valueOf(1L));
        }
    }

    private static long hash(String content) {
        // getBytes uses the platform default charset, so non-ASCII text can give different bytes
        // on different platforms.
        return hash(content.getBytes());
    }

    private static long hash(byte[] data) {
        ByteBuffer content = ByteBuffer.wrap(data);
        ByteOrder byteOrder = content.order();
        content.order(ByteOrder.LITTLE_ENDIAN);
        long mod = 0xee6b27ebL;
        long m = 1540483477L;
        long h1 = (long)content.remaining() ^ mod;
        long h2 = 0L;

        long k1;
        // Each pass consumes 8 bytes: the first int mixes into h1, the second into h2 through the
        // loop's update step.
        for(k1 = 0L; content.remaining() >= 8; h2 = h2 * m ^ (k1 ^ k1 >>> 24) * m) {
            k1 = toUnsigned((long)content.getInt() * m);
            h1 = h1 * m ^ (k1 ^ k1 >>> 24) * m;
            k1 = toUnsigned((long)content.getInt() * m);
        }

        if (content.remaining() >= 4) {
            k1 = toUnsigned((long)content.getInt() * m);
            h1 = h1 * m ^ (k1 ^ k1 >>> 24) * m;
        }

        if (content.remaining() > 0) {
            h2 ^= (long)content.get();
            if (content.remaining() > 0) {
                h2 ^= (long)(content.get() << 8);
            }

            if (content.remaining() > 0) {
                h2 ^= (long)(content.get() << 16);
            }

            h2 *= m;
        }

        h1 ^= toUnsigned(h2) >>> 18;
        h1 = toUnsigned(h1 * m);
        h2 ^= h1 >>> 22;
        h2 = toUnsigned(h2 * m);
        h1 ^= h2 >>> 17;
        h1 = toUnsigned(h1 * m);
        h2 ^= h1 >>> 19;
        h2 = toUnsigned(h2 * m);
        // Both halves were masked to 32 bits just above, so h1 fills the high word and h2 the low
        // word.
        long h = h1 << 32 | h2;
        content.order(byteOrder);
        return h;
    }

    private static long toUnsigned(long value) {
        return value & 4294967295L;
    }
}
