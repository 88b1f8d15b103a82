package com.evrirex.parentsmeeting.taldownload.http;

/**
 * Keeps one thread's reads under its share of a rate given in KB/s for the whole task; 0 or less
 * means no limit.
 */
public class HttpBandwidthLimiter {
    private final int threadNum;
    private volatile long bytesPerSecond;
    private long windowStart = System.currentTimeMillis();
    private long windowBytes;

    public HttpBandwidthLimiter(int maxRate, int threadNum) {
        this.threadNum = threadNum <= 0 ? 1 : threadNum;
        setMaxRate(maxRate);
    }

    public void setMaxRate(int maxRate) {
        bytesPerSecond = maxRate <= 0 ? 0 : maxRate * 1024L / threadNum;
    }

    /**
     * Sleeps until the bytes read in the current second fit the rate.
     */
    public synchronized void limitNextBytes(int len) {
        long limit = bytesPerSecond;
        if (limit <= 0) {
            return;
        }
        windowBytes += len;
        long elapsed = System.currentTimeMillis() - windowStart;
        long due = windowBytes * 1000 / limit;
        if (due > elapsed) {
            try {
                Thread.sleep(due - elapsed);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (System.currentTimeMillis() - windowStart >= 1000) {
            windowStart = System.currentTimeMillis();
            windowBytes = 0;
        }
    }
}
