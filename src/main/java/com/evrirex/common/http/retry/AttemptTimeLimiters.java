package com.evrirex.common.http.retry;

import java.util.concurrent.Callable;

/**
 * 尝试时间限制器工厂
 */
public final class AttemptTimeLimiters {
    private AttemptTimeLimiters() {}

    /**
     * Runs the call on the calling thread without a time limit.
     */
    public static <V> AttemptTimeLimiter<V> noTimeLimit() {
        return new AttemptTimeLimiter<V>() {
            @Override
            public V call(Callable<V> callable) throws Exception {
                return callable.call();
            }
        };
    }
}
