/*
 * Wraps a stream in a BufferedInputStream and caps what can be read or skipped at limit bytes.
 * Reads and skips count remaining down as they consume bytes, and once it reaches zero both read
 * methods report end of stream.
 */
package com.cloud.storage.io;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 限定长度的输入流: 读到 limit 字节后返回 -1, 关闭时关闭底层流
 */
public class BoundedInputStream extends FilterInputStream {

    private long remaining;

    public BoundedInputStream(InputStream in, int limit) {
        super(new BufferedInputStream(in));
        this.remaining = limit;
    }

    @Override
    public int read() throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        int b = super.read();
        // Only a real byte counts; -1 from the source leaves remaining as it was.
        if (b >= 0) {
            remaining--;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        // Shrinks each request to what is left: with 10 bytes left, a read of 4096 asks for only
        // 10.
        int n = super.read(b, off, (int) Math.min(len, remaining));
        if (n > 0) {
            remaining -= n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(Math.min(n, remaining));
        remaining -= skipped;
        return skipped;
    }

    @Override
    public int available() throws IOException {
        // Never reports more than is left under the cap.
        return (int) Math.min(super.available(), remaining);
    }

    @Override
    public boolean markSupported() {
        // Marking is refused because a reset would rewind the buffered stream without restoring
        // remaining.
        return false;
    }
}
