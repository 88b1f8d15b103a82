/*
 * Factories for stop strategies: one that never stops, and one that stops once the attempt number
 * reaches a limit.
 */
package com.evrirex.common.http.retry.strategies;

import com.evrirex.common.http.retry.Attempt;

/**
 * 停止策略工厂
 */
public final class StopStrategies {
    private StopStrategies() {}

    public static StopStrategy neverStop() {
        return new StopStrategy() {
            @Override
            public boolean shouldStop(Attempt attempt) {
                return false;
            }
        };
    }

    /**
     * Stops once the given number of attempts has been made.
     */
    public static StopStrategy stopAfterAttempt(final int attemptNumber) {
        // Limits below 1 are rejected when the strategy is built rather than on first use.
        if (attemptNumber < 1) {
            throw new IllegalArgumentException("maxAttemptNumber must be >= 1 but is " + attemptNumber);
        }
        return new StopStrategy() {
            @Override
            public boolean shouldStop(Attempt attempt) {
                // With a limit of 3, an attempt numbered 2 returns false and an attempt numbered 3
                // returns true.
                return attempt.getAttemptNumber() >= attemptNumber;
            }
        };
    }
}
