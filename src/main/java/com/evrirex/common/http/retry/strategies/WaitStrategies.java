/*
 * Factories for wait strategies that return the same sleep time, in milliseconds, for every
 * attempt.
 */
package com.evrirex.common.http.retry.strategies;

import com.evrirex.common.http.retry.Attempt;

import java.util.concurrent.TimeUnit;

/**
 * 重试间隔策略工厂，时间单位毫秒
 */
public final class WaitStrategies {
    private WaitStrategies() {}

    public static WaitStrategy noWait() {
        return fixedWait(0L, TimeUnit.MILLISECONDS);
    }

    public static WaitStrategy fixedWait(long sleepTime, TimeUnit timeUnit) {
        if (sleepTime < 0) {
            throw new IllegalArgumentException("sleepTime must be >= 0 but is " + sleepTime);
        }
        // The conversion is done once here, so fixedWait(2, SECONDS) gives 2000 for each attempt;
        // negative times are refused above, and noWait is a fixed wait of 0.
        final long millis = timeUnit.toMillis(sleepTime);
        return new WaitStrategy() {
            @Override
            public long computeSleepTime(Attempt attempt) {
                return millis;
            }
        };
    }
}
