/*
 * Factory with one strategy that blocks the current thread with Thread.sleep, so an interrupt ends
 * the wait with InterruptedException.
 */
package com.evrirex.common.http.retry.strategies;

/**
 * 阻塞策略工厂
 */
public final class BlockStrategies {
    private BlockStrategies() {}

    public static BlockStrategy threadSleepStrategy() {
        return new BlockStrategy() {
            @Override
            public void block(long sleepTime) throws InterruptedException {
                Thread.sleep(sleepTime);
            }
        };
    }
}
